/*
 * Starts a recording to path with the view's EGL core unless one is running, then sets recording
 * so onDrawFrame feeds frames to the recorder.
 */
package com.qihoo.recorder.business;

class EffectStartTask implements Runnable {
    final String path;
    final int capture;
    final CameraEffectView view;
    EffectStartTask(CameraEffectView view, String path, int capture){
        this.view = view;
        this.path = path;
        this.capture = capture;
    }
    @Override public void run() {
        if (!view.recording){
            view.recorder.startRecord(path, view.getEglCore(), false, true, capture);
        }
        view.recording = true;
    }
}
