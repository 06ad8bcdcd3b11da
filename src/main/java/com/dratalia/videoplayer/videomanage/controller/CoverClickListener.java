package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

/**
 * A tap on the cover picture shows or re-arms the controls.
 */
class CoverClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    CoverClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleController();
    }
}
