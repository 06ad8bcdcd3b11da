package com.media.editor.material.audio;

import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;

/**
 * The editor player's temporary preview listener (PlayerLayoutControler.setOnPreviewListenerTmp)
 * in play-state form for the volume wave panel: started → onPlay, stopped → onStop, paused →
 * onPause, each progress tick → onSeek(position ms, player duration ms).
 */
abstract class PreviewStateListener implements OnPreviewListener {

    public abstract void onPlay();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onSeek(long position, long duration);

    /** flg: the seek was made by the user rather than by playback. */
    public abstract void onSeek(long position, long duration, boolean flg);

    @Override
    public void onMltPrepared() {
    }

    @Override
    public void onPreviewPrepared() {
    }

    @Override
    public void onPreviewUpdateProgress(int index, long currentTimeUs) {
        long duration = PlayerLayoutControler.getInstance().getDuration();
        if (duration <= 0) {
            return;
        }
        onSeek(currentTimeUs, duration);
    }

    @Override
    public void onPreviewStarted() {
        onPlay();
    }

    @Override
    public void onPreviewStoped() {
        onStop();
    }

    @Override
    public void onPreviewPaused() {
        onPause();
    }

    @Override
    public void onPreviewError(int errorCode) {
    }
}
