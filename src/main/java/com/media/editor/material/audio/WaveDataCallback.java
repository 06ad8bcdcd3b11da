package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

import common.ThreadUtils2;

/**
 * The wave levels of the audio arrived: they are drawn on the main thread.
 */
class WaveDataCallback extends Callback2<Object> {
    final AudioWaveLinearLayout layout;

    WaveDataCallback(AudioWaveLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run(Object result) {
        if (!(result instanceof byte[])) {
            return;
        }
        final byte[] data = (byte[]) result;
        layout.waveBytes = data;
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setWaveData(data);
            }
        });
    }
}
