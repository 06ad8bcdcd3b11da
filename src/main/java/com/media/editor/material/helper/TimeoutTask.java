/*
 * Posted 8000 ms after startTimeout. When a callback is set, it marks the capture as timed out so
 * that later capture results are ignored, then reports a null frame.
 */
package com.media.editor.material.helper;

/**
 * Frame capture timeout task
 */
class TimeoutTask implements Runnable {

    final FrameCaptureHelper owner;

    TimeoutTask(FrameCaptureHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.callback != null){
            owner.timedOut = true;
            owner.callback.onFrame(null);
        }
    }
}
