/*
 * Handles a preview player error the same way as completion, pausing through the shared controller
 * and resetting the selected row's view holder. This only happens when both the controller and the
 * playback listener exist.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;

class MusicLocalErrorListener implements MediaPlayer.OnErrorListener {
    final MusicLocalFragment fragment;

    MusicLocalErrorListener(MusicLocalFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (fragment.playbackController != null && fragment.playbackListener != null) {
            fragment.playbackController.onPause(fragment.playbackListener);
            MusicHolderHelper.resetHolder(fragment.selectedBean.mainViewHolder);
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener as well.
        return false;
    }
}
