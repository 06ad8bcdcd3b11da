package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * A tap on the video area pauses or resumes playback.
 */
class BgViewClickListener implements View.OnClickListener {
    final FloatControl host;

    BgViewClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onPauseResumeClick();
    }
}
