/*
 * Click handler that stops music playback by calling stop on the fragment's playback controller;
 * it changes no search text itself.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final MusicListFragment fragment;

    ClearSearchClickListener(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.playbackController.stop();
    }
}
