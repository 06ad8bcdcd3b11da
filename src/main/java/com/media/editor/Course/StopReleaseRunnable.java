package com.media.editor.Course;

class StopReleaseRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;

    StopReleaseRunnable(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    /**
     * Stops whatever the playing state. If stop throws, release is skipped and the field stays
     * set.
     */
    public void run() {
        try {
            if (this.SurfaceView.player != null) {
                this.SurfaceView.player.stop();
                this.SurfaceView.player.release();
                this.SurfaceView.player = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
