package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the media of VideoSplitEditFL (outside the crop handles): two fingers go to the pinch
 * detector (ScaleListener zooms the media box), one finger drags the media box. Either way the box
 * keeps covering the crop (dealScale clamps it to scaleBoundsRect).
 */
class ReloadTimeoutRunnable implements View.OnTouchListener {
    final VideoSplitEditFL owner;
    private float downX, downY;

    ReloadTimeoutRunnable(VideoSplitEditFL owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.totalShowParams == null || owner.splitShowParams == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            // Each new gesture (and each change of finger count) starts from the current boxes.
            owner.scaleBaseRect.set(owner.totalShowParams.leftMargin, owner.totalShowParams.topMargin,
                    owner.totalShowParams.leftMargin + owner.totalShowParams.width,
                    owner.totalShowParams.topMargin + owner.totalShowParams.height);
            owner.scaleBoundsRect.set(owner.splitShowParams.leftMargin, owner.splitShowParams.topMargin,
                    owner.splitShowParams.leftMargin + owner.splitShowParams.width,
                    owner.splitShowParams.topMargin + owner.splitShowParams.height);
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            downX = event.getX(index);
            downY = event.getY(index);
        }
        if (owner.scaleDetector != null) {
            owner.scaleDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_MOVE && !owner.isScaling && event.getPointerCount() == 1) {
            owner.moveMedia(event.getX() - downX, event.getY() - downY);
        }
        return true;
    }
}
