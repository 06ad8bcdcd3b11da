package com.media.editor.homepage.recommend;

import android.widget.SeekBar;

/**
 * Drag on the big seek bar (range 0..1000): playback updates leave the thumb alone while dragging,
 * and the release seeks the player.
 */
class BottomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final FloatControl host;

    BottomSeekBarChangeListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            host.lineSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        host.userSeeking = true;
        host.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        host.userSeeking = false;
        if (host.playerControl != null) {
            long duration = host.playerControl.getDuration();
            host.playerControl.seekTo((int) (duration * seekBar.getProgress() / 1000L));
        }
        host.onShowControls(true);
    }
}
