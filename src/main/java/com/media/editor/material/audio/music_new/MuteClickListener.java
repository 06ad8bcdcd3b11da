/*
 * Toggles sound on the music page. If the fragment reports volume, it mutes everything and sends a
 * statistic, except on overseas builds. Otherwise it unmutes, with no statistic.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class MuteClickListener implements View.OnClickListener {

    private final MusicSelectFragment fragment;

    MuteClickListener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasVolume()) {
            fragment.muteAll();
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(fragment.getContext(), "qhme_split_screen_music_mute_click");
            }
        } else {
            fragment.unmuteAll();
        }
    }
}
