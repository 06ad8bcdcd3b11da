/*
 * Sets multiEffect to the given width and height as a Runnable that can be queued, replacing the
 * half-surface size from onSurfaceChanged.
 */
package com.qihoo.recorder.business;

class MultiEffectSizeTask implements Runnable {
    final int width;
    final int height;
    final CameraMultiEffectView view;

    MultiEffectSizeTask(CameraMultiEffectView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override public void run() {
        view.multiEffect.setSize(width, height);
    }
}
