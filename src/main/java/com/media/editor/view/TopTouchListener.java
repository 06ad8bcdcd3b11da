package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class TopTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskLayout;

    TopTouchListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    /**
     * A touch on the top handle of the linear mask marks top as the touch target; the mask layout's
     * own touch handling then moves that part.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        maskLayout.mMaskLinearTouch = MaskFrameLayout.MaskLinearTouch.top;
        // Returning false leaves the event unconsumed, so the layout's own handling still runs.
        return false;
    }
}
