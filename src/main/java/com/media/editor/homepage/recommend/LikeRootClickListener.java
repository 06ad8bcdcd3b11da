package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Like button area.
 */
class LikeRootClickListener implements View.OnClickListener {
    final FloatControl host;

    LikeRootClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onLikeClick();
    }
}
