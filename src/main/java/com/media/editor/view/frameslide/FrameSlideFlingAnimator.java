/*
 * Resizes the frame-slide track on each animation frame. The animated value is truncated to an int
 * row height and given to the data controller. contentBottom is then recomputed, the clips are
 * laid out again at the new height, and the view is redrawn.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class FrameSlideFlingAnimator implements ValueAnimator.AnimatorUpdateListener {
    final NewFrameSlideView view;

    FrameSlideFlingAnimator(NewFrameSlideView view) {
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
