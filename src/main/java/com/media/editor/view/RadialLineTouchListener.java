/*
 * Touch listener that sets the mask layout's linear touch mode to center on every event. It
 * returns false, so the view's own touch handling still runs.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class RadialLineTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskLayout;

    RadialLineTouchListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        maskLayout.mMaskLinearTouch = MaskFrameLayout.MaskLinearTouch.center;
        return false;
    }
}
