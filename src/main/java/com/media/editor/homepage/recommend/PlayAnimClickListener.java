package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * The play/pause animation button pauses or resumes playback.
 */
class PlayAnimClickListener implements View.OnClickListener {
    final FloatControl host;

    PlayAnimClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onPauseResumeClick();
    }
}
