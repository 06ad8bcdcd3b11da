package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class RadialBottomTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskLayout;

    RadialBottomTouchListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    /**
     * A touch on the bottom handle of the radial mask marks bottom as the touch target; the mask layout's
     * own touch handling then moves that part.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        maskLayout.mMaskLinearTouch = MaskFrameLayout.MaskLinearTouch.bottom;
        // Returning false leaves the event unconsumed, so the layout's own handling still runs.
        return false;
    }
}
