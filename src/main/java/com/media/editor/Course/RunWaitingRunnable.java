/*
 * Task that takes the view's pending runnable, clears the field and then runs it.
 */
package com.media.editor.Course;

class RunWaitingRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;

    RunWaitingRunnable(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public void run() {
        try {
            Runnable runnable = this.SurfaceView.waitingRunnable;
            // The field is cleared before the run, so the same runnable is not picked up again. A
            // null pending runnable throws and is only printed.
            this.SurfaceView.waitingRunnable = null;
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
