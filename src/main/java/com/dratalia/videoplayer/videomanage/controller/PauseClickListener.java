package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * Pause button of VideoControllerView.
 */
class PauseClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    PauseClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.togglePlayPause();
    }
}
