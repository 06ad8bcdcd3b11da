/*
 * Task that releases the player and prints any exception, so nothing is thrown out of run.
 */
package com.media.editor.Course;

class StopRunnable implements Runnable {
    final VideoSurfaceViewPlayer player;

    StopRunnable(VideoSurfaceViewPlayer player) {
        this.player = player;
    }

    public void run() {
        try {
            this.player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
