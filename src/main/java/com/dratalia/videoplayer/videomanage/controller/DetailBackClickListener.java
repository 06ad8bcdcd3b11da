package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * Back arrow on the detail page: runs the host's return-to-normal-screen callback.
 */
class DetailBackClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    DetailBackClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (VideoControllerView.normalScreenRunnable != null) {
            VideoControllerView.normalScreenRunnable.run();
        }
    }
}
