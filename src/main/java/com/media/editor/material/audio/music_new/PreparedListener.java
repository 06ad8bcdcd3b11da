/*
 * Starts the prepared player, then seeks to the song's start offset in milliseconds.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.util.DensityUtil;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicTypeFragment owner;

    PreparedListener(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (null != owner.mediaPlayer) {
            owner.mediaPlayer.start();
            if (null != owner.playingBean) {
                // Uses the same scaling as MusicPlayCallback, times 1000 and without ceil. A
                // startTime of 405 over 1620px with duration "240" gives 60000 ms.
                int startTime = (int) ((double) owner.playingBean.startTime / DensityUtil.dpToPx(owner.getContext(), 540.0F) * Integer.parseInt(owner.playingBean.getDuration()) * 1000.0);
                owner.mediaPlayer.seekTo(startTime);
            }
        }
    }
}
