package com.qihoo.recorder.business;

class MultiEffectPrepareTask implements Runnable {

    final CameraMultiEffectView view;

    MultiEffectPrepareTask(CameraMultiEffectView view) {
        this.view = view;
    }

    /**
     * Delegates to multiEffect, presumably on the thread where this task is posted.
     */
    @Override public void run() {
        view.multiEffect.prepare();
    }
}
