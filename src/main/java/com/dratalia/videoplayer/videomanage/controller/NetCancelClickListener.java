package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.PlayerManager;

/**
 * The user declines playing over mobile data: the player is closed.
 */
class NetCancelClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    NetCancelClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PlayerManager.closePlayer();
    }
}
