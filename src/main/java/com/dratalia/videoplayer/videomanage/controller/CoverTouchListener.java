package com.dratalia.videoplayer.videomanage.controller;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the cover picture go to the controller's gesture handling (seek, volume,
 * brightness) in full screen; the click itself is left to CoverClickListener.
 */
class CoverTouchListener implements View.OnTouchListener {
    final VideoControllerView controller;

    CoverTouchListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        controller.onTouchEvent(event);
        return false;
    }
}
