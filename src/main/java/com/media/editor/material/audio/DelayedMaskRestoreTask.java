/*
 * Runs later on the mask panel's handler and adds a mask keyframe at the time captured when the
 * task was built, with the flags false and true.
 */
package com.media.editor.material.audio;

class DelayedMaskRestoreTask implements Runnable {
    final MaskLayoutChangeListener listener;
    final long timeMillis;

    DelayedMaskRestoreTask(MaskLayoutChangeListener listener, long time) {
        this.listener = listener;
        this.timeMillis = time;
    }

    @Override
    public void run() {
        listener.panel.addKeyframe(timeMillis, false, true);
    }
}
