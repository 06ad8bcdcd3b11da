/*
 * Forwards taps on the wave panel's play button to the fragment, which pauses, resumes or restarts
 * playback.
 */
package com.media.editor.material.speed;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final SpeedDialogFragment2 fragment;

    PlayClickListener(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.togglePlay();
    }
}
