/*
 * When the preview player reaches the end, pauses through the shared playback controller and
 * resets the selected row's view holder to its idle look. Nothing happens unless both the
 * controller and the fragment's playback listener are set.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;

class MusicLocalCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicLocalFragment fragment;

    MusicLocalCompletionListener(MusicLocalFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (fragment.playbackController != null && fragment.playbackListener != null) {
            fragment.playbackController.onPause(fragment.playbackListener);
            MusicHolderHelper.resetHolder(fragment.selectedBean.mainViewHolder);
        }
    }

}
