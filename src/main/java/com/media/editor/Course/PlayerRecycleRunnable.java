/*
 * Teardown task that releases the player, then quits the looper behind its handler and clears the
 * handler field.
 */
package com.media.editor.Course;

class PlayerRecycleRunnable implements Runnable {
    final VideoSurfaceViewPlayer player;

    PlayerRecycleRunnable(VideoSurfaceViewPlayer player) {
        this.player = player;
    }

    public void run() {
        try {
            this.player.release();
            // If release throws, the looper is not quit and the handler stays set; the error is
            // printed and logged.
            if (this.player.handler != null) {
                this.player.handler.getLooper().quit();
                this.player.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CourseLogger.debug("wjw02", "VideoSurfaceView--recycle-e.getMessage()->" + e.getMessage());
        }

    }
}
