/*
 * Deferred setData call that keeps a context and a path from construction. When run, it passes
 * them to the view's setData and prints any exception instead of throwing.
 */
package com.media.editor.Course;

import android.content.Context;

class SetDataRetryRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;
    final Context context;
    final String path;

    SetDataRetryRunnable(VideoSurfaceView surfaceView, Context context, String path) {
        this.SurfaceView = surfaceView;
        this.context = context;
        this.path = path;
    }

    public void run() {
        try {
            this.SurfaceView.setData(this.context, this.path);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
