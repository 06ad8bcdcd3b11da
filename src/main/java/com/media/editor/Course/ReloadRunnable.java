/*
 * Task that reloads the view's current source by calling setData again with the view's own context
 * and source path; errors are printed.
 */
package com.media.editor.Course;

class ReloadRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;

    ReloadRunnable(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public void run() {
        try {
            this.SurfaceView.setData(this.SurfaceView.getContext(), this.SurfaceView.source.path);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
