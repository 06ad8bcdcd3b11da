package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class MirrorLineTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskLayout;

    MirrorLineTouchListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    /**
     * A touch on the centre line of the mirror mask marks center as the touch target; the mask layout's
     * own touch handling then moves that part.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        maskLayout.mMaskLinearTouch = MaskFrameLayout.MaskLinearTouch.center;
        // Returning false leaves the event unconsumed, so the layout's own handling still runs.
        return false;
    }
}
