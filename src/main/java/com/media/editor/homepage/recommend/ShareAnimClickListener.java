package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Animated share icon: same as the static share icon.
 */
class ShareAnimClickListener implements View.OnClickListener {
    final FloatControl host;

    ShareAnimClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new ShareImageClickListener(host).onClick(v);
    }
}
