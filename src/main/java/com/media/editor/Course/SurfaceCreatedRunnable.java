/*
 * Body of a worker thread that gives itself a looper and installs the view's waiting handler on
 * it. It runs any pending runnable once, then loops until the looper quits.
 */
package com.media.editor.Course;

import android.os.Looper;

class SurfaceCreatedRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;

    SurfaceCreatedRunnable(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public void run() {
        // Must come before the handler is created, because the handler binds to this thread's
        // looper.
        Looper.prepare();
        this.SurfaceView.waitingHandler = new WaitingHandler(this);
        CourseLogger.debug("wjw02", "surfaceCreated-" + this.SurfaceView.tag + "-waitingRunnable->" + this.SurfaceView.waitingRunnable);
        if (this.SurfaceView.waitingRunnable != null) {
            Runnable runnable = this.SurfaceView.waitingRunnable;
            this.SurfaceView.waitingRunnable = null;
            runnable.run();
        }

        Looper.loop();
    }
}
