/*
 * Runnable that holds a player reference; its run does nothing.
 */
package com.media.editor.Course;

class EmptyRunnable implements Runnable {
    final VideoSurfaceViewPlayer player;

    EmptyRunnable(VideoSurfaceViewPlayer player) {
        this.player = player;
    }

    public void run() {
    }
}
