/*
 * Resizes the frame-slide track on each animation frame by truncating the animated value to an int
 * row height, passing it to the data controller, recomputing contentBottom, laying out the clips
 * again and redrawing.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class FrameSlideScrollAnimator implements ValueAnimator.AnimatorUpdateListener {
    final NewFrameSlideView view;

    FrameSlideScrollAnimator(NewFrameSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.rowHeight = (int) ((Float) animation.getAnimatedValue()).floatValue();
        this.view.dataController.setTrackHeight(this.view.rowHeight);
        this.view.contentBottom = this.view.addButtonTop + this.view.rowHeight;
        this.view.dataController.layout(this.view, this.view.dataController.getClips(), true);
        this.view.invalidate();
    }
}
