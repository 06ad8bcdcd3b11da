/*
 * On each animation frame, lays out the scroll view's content with its left edge at the animated
 * value, keeping its width, top and bottom.
 */
package com.media.editor.material.view;

import android.animation.ValueAnimator;

class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RebounceHorizontalScrollView view;

    ScrollAnimatorUpdateListener(RebounceHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces Integer values, such as one built with ofInt.
        int l = (Integer) animation.getAnimatedValue();
        view.content.layout(l, view.content.getTop(), view.content.getWidth() + l,
                view.content.getBottom());
    }

}
