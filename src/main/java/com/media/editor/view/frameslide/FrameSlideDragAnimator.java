/*
 * Moves the frame-slide content vertically on each animation frame by storing the animated offset,
 * recomputing contentBottom as addButtonTop + rowHeight + offset (truncated, e.g. 200 + 80 + 12.5
 * = 292), then redrawing.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class FrameSlideDragAnimator implements ValueAnimator.AnimatorUpdateListener {
    final NewFrameSlideView view;

    FrameSlideDragAnimator(NewFrameSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.verticalOffset = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.contentBottom = (int) (this.view.addButtonTop + this.view.rowHeight + this.view.verticalOffset);
        this.view.invalidate();
    }
}
