/*
 * Receives the loaded audio range from AudioWaveLoader. Only when the loader reports it is no
 * longer loading does it convert the data to bytes, copy them into the fragment's preallocated
 * waveBytes and post a redraw to the main thread.
 */
package com.media.editor.material.speed;

import com.qihoo.qmev3.deferred.BufferUtils;
import com.qihoo.qmev3.deferred.Callback2;

import common.ThreadUtils2;

class WaveDataCallback extends Callback2<Object> {
    final SpeedDialogFragment2 fragment;

    WaveDataCallback(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object data) {
        if (!this.fragment.qmeClient.isLoading()) {
            byte[] pcmBuffer = BufferUtils.toBytes(data);
            if (pcmBuffer != null) {
                BufferUtils.copyInto(this.fragment.waveBytes, pcmBuffer);
                ThreadUtils2.postToMain(new WaveRefreshRunnable(this));
            }
        }

    }
}
