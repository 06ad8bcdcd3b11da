/*
 * Stops a running recording and clears recording, so onDrawFrame stops feeding frames.
 */
package com.qihoo.recorder.business;

class EffectStopTask implements Runnable {
    final CameraEffectView view;

    EffectStopTask(CameraEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.recording) {
            view.recorder.stopRecord();
        }
        view.recording = false;
    }

}
