/*
 * Task that prepares the player again from its stored path and start position, printing any
 * exception instead of passing it on.
 */
package com.media.editor.Course;

class RestartRunnable implements Runnable {
    final VideoSurfaceViewPlayer player;

    RestartRunnable(VideoSurfaceViewPlayer player) {
        this.player = player;
    }

    public void run() {
        try {
            this.player.prepare(this.player.path, this.player.startPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
