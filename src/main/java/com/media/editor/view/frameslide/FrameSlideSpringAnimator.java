/*
 * Applies the animated vertical offset to the frame-slide content: contentBottom becomes
 * addButtonTop + rowHeight + offset, truncated to an int, and the view is redrawn.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class FrameSlideSpringAnimator implements ValueAnimator.AnimatorUpdateListener {
    final NewFrameSlideView view;

    FrameSlideSpringAnimator(NewFrameSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.verticalOffset = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.contentBottom = (int) (this.view.addButtonTop + this.view.rowHeight + this.view.verticalOffset);
        this.view.invalidate();
    }
}
