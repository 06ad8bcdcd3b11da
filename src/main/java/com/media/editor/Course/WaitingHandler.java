/*
 * Handler bound to the looper of the thread that creates it, keeping a reference to the task that
 * created it.
 */
package com.media.editor.Course;

import android.os.Handler;

class WaitingHandler extends Handler {
    final SurfaceCreatedRunnable SurfaceView;

    WaitingHandler(SurfaceCreatedRunnable surfaceView) {
        this.SurfaceView = surfaceView;
    }
}
