/*
 * Sends play button taps to SlideFragment.dealPlayer(false), which pauses playback, resumes it or
 * restarts it from the clip start.
 */
package com.media.editor.fragment;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final SlideFragment fragment;

    PlayButtonClickListener(SlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealPlayer(false);
    }
}
