/*
 * Media player info listener that, once the first video frame is rendered, posts a task to the
 * view's UI handler so the parent frame is told.
 */
package com.media.editor.Course;

import android.media.MediaPlayer;

class InfoListener2 implements MediaPlayer.OnInfoListener {
    final VideoSurfaceView SurfaceView;

    InfoListener2(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch(what) {
            // 3: first video frame rendered
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                this.SurfaceView.uiHandler.post(new PostInfoRunnable(this));
            // The rendering-start case falls through to here, so every info code returns false.
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            default:
                return false;
        }
    }
}
