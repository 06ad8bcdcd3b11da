package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * Mute button of VideoControllerView.
 */
class MuteClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    MuteClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // resumePlayer is the one that toggles the sound (ControlView.toggleMute)
        controller.resumePlayer();
        controller.syncMuteState();
    }
}
