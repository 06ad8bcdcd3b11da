/*
 * Prepared listener that starts playback as soon as the player is ready and then asks the view to
 * schedule a position check.
 */
package com.media.editor.Course;

import android.media.MediaPlayer;

class PreparedListener2 implements MediaPlayer.OnPreparedListener {
    final VideoSurfaceView SurfaceView;

    PreparedListener2(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public void onPrepared(MediaPlayer player) {
        CourseLogger.debug("wjw02", "onPrepared-" + this.SurfaceView.tag + "-ThreadName-->" + Thread.currentThread().getName());

        try {
            player.start();
            this.SurfaceView.schedulePositionCheck(player);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
