package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

/**
 * The wave loader has stopped: the panel drops it, so a new one is made for the next load.
 */
class WaveRecycleCallback extends Callback2<Void> {
    final VolumeEditFragment fragment;

    WaveRecycleCallback(VolumeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Void result) {
        fragment.waveLoader = null;
    }
}
