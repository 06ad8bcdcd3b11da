/*
 * Runs when the media player reaches the end of a track. It pauses the fragment's music player for
 * its owner and shows the paused state on the current item's row. Nothing happens unless both the
 * player and its owner exist, and the row update also needs a current item with a view holder.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicListFragment fragment;

    PlaybackCompletionListener(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (fragment.musicPlayer != null) {
            if (fragment.playerOwner != null) {
                fragment.musicPlayer.onPause(fragment.playerOwner);
                if (fragment.currentMusic != null && fragment.currentMusic.mainViewHolder != null) {
                    MusicHolderHelper.showPaused(fragment.currentMusic.mainViewHolder);
                }
            }
        }
    }
}
