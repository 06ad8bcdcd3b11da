package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * Single mute button (and its label row) of VideoControllerView.
 */
class MuteSingleClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    MuteSingleClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // resumePlayer is the one that toggles the sound (ControlView.toggleMute)
        controller.resumePlayer();
        controller.syncMuteState();
    }
}
