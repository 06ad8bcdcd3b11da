package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

/**
 * The wave loader of the panel has stopped: the panel drops it.
 */
class PCMsgManager extends Callback2<Void> {
    final AudioWaveLinearLayout layout;

    PCMsgManager(AudioWaveLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run(Void result) {
        layout.waveLoader = null;
    }
}
