/*
 * Once the preview player is ready, starts it and, when a row is selected, seeks to the offset
 * worked out from the row's start position. This is the same formula the click handler uses for
 * playOffsetTime.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.util.DensityUtil;

class MusicLocalPreparedListener implements MediaPlayer.OnPreparedListener{
    final MusicLocalFragment fragment;

    MusicLocalPreparedListener(MusicLocalFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The check is on the fragment's current player, not on the mp argument.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.start();
            if (fragment.selectedBean != null) {
                // For example, startTime 270, dpToPx(540) returning 1080 and duration "200" seek
                // to 0.25 * 200 * 1000 = 50000.
                fragment.mediaPlayer.seekTo((int) ((double) fragment.selectedBean.startTime / DensityUtil.dpToPx(fragment.getContext(), 540.0F) * Integer.parseInt(fragment.selectedBean.getDuration()) * 1000.0));
            }
        }
    }

}
