/*
 * Links the shared playback controller to this fragment's player. play creates and prepares a
 * fresh player for the selected row. pause marks the row paused and frees the player, and stop
 * does the same and also resets the row's view holder. Because both pause and stop release the
 * MediaPlayer, playing again always prepares anew and seeks back to the row's start offset.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;

class MusicLocalPlaybackListener implements PlaybackController {
    final MusicLocalFragment fragment;

    MusicLocalPlaybackListener(MusicLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void play() {
        fragment.startPlayback();
    }

    @Override
    public void pause() {
        if (fragment.selectedBean != null) {
            fragment.selectedBean.state = PlayState.pause;
        }
        fragment.releasePlayer();
    }

    @Override
    public void stop() {
        if (fragment.selectedBean != null) {
            fragment.selectedBean.state = PlayState.pause;
            MusicHolderHelper.resetHolder(fragment.selectedBean.mainViewHolder);
        }
        fragment.releasePlayer();
    }

}
