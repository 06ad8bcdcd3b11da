/*
 * On a player error this does the same as CompletionListener: it calls the controller's onPause
 * with playbackCallback and resets the playing row.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final MusicTypeFragment owner;

    PlayErrorListener(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (null != owner.playerController && null != owner.playbackCallback) {
            owner.playerController.onPause(owner.playbackCallback);
            if (null != owner.playingBean && null != owner.playingBean.mainViewHolder) {
                MusicHolderHelper.resetHolder(owner.playingBean.mainViewHolder);
            }
        }
        // Returning false means MediaPlayer also calls its OnCompletionListener, so
        // CompletionListener runs afterwards.
        return false;
    }
}
