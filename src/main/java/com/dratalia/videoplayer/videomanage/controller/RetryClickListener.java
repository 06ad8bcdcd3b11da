package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.PlayerManager;

/**
 * "Retry" after a playback error: plays the current video again.
 */
class RetryClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    RetryClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PlayerManager.play();
    }
}
