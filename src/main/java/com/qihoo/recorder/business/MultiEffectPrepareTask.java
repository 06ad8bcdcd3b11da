package com.qihoo.recorder.business;

class MultiEffectPrepareTask implements Runnable {

    final CameraMultiEffectView view;

    MultiEffectPrepareTask(CameraMultiEffectView view) {
        this.view = view;
    }

    /**
     * Playback starts over: the effects' own clocks start again (posted to the GL thread).
     */
    @Override public void run() {
        view.multiEffect.resetFilters();
    }
}
