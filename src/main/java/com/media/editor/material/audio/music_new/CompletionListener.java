/*
 * When a song finishes playing, this listener hands the fragment's playbackCallback to the player
 * controller's onPause. It then resets the view holder of the playing row.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicTypeFragment owner;

    CompletionListener(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Nothing happens unless both the controller and the callback are set, and then the holder
        // reset is skipped too.
        if (null != owner.playerController && null != owner.playbackCallback) {
            owner.playerController.onPause(owner.playbackCallback);
            if (null != owner.playingBean && null != owner.playingBean.mainViewHolder) {
                MusicHolderHelper.resetHolder(owner.playingBean.mainViewHolder);
            }
        }
    }
}
