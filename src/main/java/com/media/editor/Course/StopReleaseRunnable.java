package com.media.editor.Course;

class StopReleaseRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;

    StopReleaseRunnable(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    /**
     * Stops whatever the playing state. If stop throws, the player is still released and the
     * field cleared.
     */
    public void run() {
        try {
            if (this.SurfaceView.player != null) {
                try {
                    this.SurfaceView.player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                this.SurfaceView.player.release();
                this.SurfaceView.player = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
