package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Back arrow: stops playback and closes the vertical player.
 */
class FloatBackClickListener implements View.OnClickListener {
    final FloatControl host;

    FloatBackClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.doExit();
        if (host.fragment != null) {
            host.fragment.close("back");
        }
    }
}
