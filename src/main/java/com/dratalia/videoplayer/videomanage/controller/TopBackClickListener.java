package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * Back arrow of the full-screen controller: leaves full screen (ControlView.toggleFullScreen,
 * reached through pausePlayer) and shows the inline controls again.
 */
class TopBackClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    TopBackClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.controlView != null && controller.controlView.isFullScreen()) {
            controller.pausePlayer();
            controller.refreshFullscreenIcon();
        }
        controller.setNormalScreenView();
    }
}
