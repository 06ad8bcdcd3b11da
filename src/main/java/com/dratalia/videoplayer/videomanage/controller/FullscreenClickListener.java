package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * Fullscreen button of VideoControllerView.
 */
class FullscreenClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    FullscreenClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // pausePlayer is the one that switches full screen (ControlView.toggleFullScreen)
        controller.pausePlayer();
        controller.refreshFullscreenIcon();
    }
}
