/*
 * Seek listener that resumes playback once a seek finishes and then asks the view to schedule a
 * position check.
 */
package com.media.editor.Course;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoSurfaceView SurfaceView;

    SeekCompleteListener(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public void onSeekComplete(MediaPlayer player) {
        CourseLogger.debug("wjw02", "onSeekComplete-" + this.SurfaceView.tag + "-called");

        try {
            player.start();
            this.SurfaceView.schedulePositionCheck(player);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
