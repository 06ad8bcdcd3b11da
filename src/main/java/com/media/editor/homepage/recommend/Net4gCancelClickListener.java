package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Mobile-data hint, cancel: closes the hint and leaves the player paused.
 */
class Net4gCancelClickListener implements View.OnClickListener {
    final FloatControl host;

    Net4gCancelClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.net4gDialog != null) {
            host.net4gDialog.dismiss();
        }
        if (host.playerControl != null) {
            host.playerControl.pause();
        }
    }
}
