/*
 * Moves NestedLinearLayoutParent vertically on each frame of a ValueAnimator, scrolling to the
 * animated value with x kept at 0.
 */
package com.media.editor.view;

import android.animation.ValueAnimator;

class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final NestedLinearLayoutParent scrollView;
   ScrollAnimatorListener(NestedLinearLayoutParent scrollView){
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Non-Integer values, such as those from a float animator, are skipped, so only int
        // animators move the view.
        if (animation.getAnimatedValue() instanceof Integer) {
            scrollView.scrollTo(0, (Integer) animation.getAnimatedValue());
        }
    }
}
