package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * Full-screen button beside the inline countdown of VideoControllerView.
 */
class CountDownFullscreenClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    CountDownFullscreenClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toFullScreen();
    }
}
