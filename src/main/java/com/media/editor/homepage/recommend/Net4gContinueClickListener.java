package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Mobile-data hint, continue: remembers the choice for this session and plays on.
 */
class Net4gContinueClickListener implements View.OnClickListener {
    final FloatControl host;

    Net4gContinueClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.net4gDialog != null) {
            host.net4gDialog.dismiss();
        }
        com.dratalia.videoplayer.tracker.PlayerManager.setSuspended(true);
        if (host.playerControl != null) {
            host.playerControl.play();
        }
    }
}
