package com.media.editor.Course;

class RecycleRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;

    RecycleRunnable(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public void run() {
        try {
            // The player is stopped while playing and is released in any state. An exception
            // here skips quitting the looper. Quitting ends Looper.loop and
            // drops pending messages.
            if (this.SurfaceView.player != null) {
                if (this.SurfaceView.player.isPlaying()) {
                    this.SurfaceView.player.stop();
                }
                this.SurfaceView.player.release();
                this.SurfaceView.player = null;
            }

            if (this.SurfaceView.waitingHandler != null) {
                this.SurfaceView.waitingHandler.getLooper().quit();
                this.SurfaceView.waitingHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CourseLogger.debug("wjw02", "VideoSurfaceView--recycle-e.getMessage()->" + e.getMessage());
        }

    }
}
