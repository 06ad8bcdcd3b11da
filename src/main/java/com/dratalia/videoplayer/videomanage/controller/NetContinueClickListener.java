package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.PlayerManager;

/**
 * The user accepts playing over mobile data: playback goes on.
 */
class NetContinueClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    NetContinueClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.refreshView();
        PlayerManager.play();
    }
}
