/*
 * Polling task that reads the player's position. It then either posts the hint-hiding task to the
 * UI handler or asks the view to schedule another check.
 */
package com.media.editor.Course;

import android.media.MediaPlayer;

class PositionCheckRunnable implements Runnable {
    final VideoSurfaceView SurfaceView;
    final MediaPlayer player;

    PositionCheckRunnable(VideoSurfaceView surfaceView, MediaPlayer player) {
        this.SurfaceView = surfaceView;
        this.player = player;
    }

    public void run() {
        int pos;
        try {
            pos = this.player.getCurrentPosition();
        } catch (Exception e) {
            // A player that can't report its position counts as 0, which leads to another check.
            pos = 0;
        }

        // Hide the overlay once playback has really started, otherwise check again.
        if (pos >= 10) {
            // Example: a position of 10 ms or more hides the hint, while 9 ms repeats the check.
            this.SurfaceView.uiHandler.post(new HideViewRunnable(this));
        } else {
            this.SurfaceView.schedulePositionCheck(this.player);
        }

    }
}
