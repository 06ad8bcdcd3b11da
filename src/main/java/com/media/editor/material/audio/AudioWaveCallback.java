/*
 * Callback bound to a wave layout whose run method ignores its result and does nothing.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

class AudioWaveCallback extends Callback2<Void> {
    final AudioWaveLinearLayout waveView;

    AudioWaveCallback(AudioWaveLinearLayout view) {
        waveView = view;
    }

    @Override
    public void run(Void result) {}
}
