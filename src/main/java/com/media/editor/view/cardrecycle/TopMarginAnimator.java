/*
 * Turns an animation fraction into a child's top margin: each frame sets topMargin to the animated
 * value times the scroll view's current expandOffset, then requests layout.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class TopMarginAnimator implements ValueAnimator.AnimatorUpdateListener {

    final View targetView;
    final CardScrollView scrollView;


    TopMarginAnimator(CardScrollView scrollView, View view) {
        this.scrollView = scrollView;
        this.targetView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float vf = (float) valueAnimator.getAnimatedValue();
        float newTopMargin = vf * scrollView.expandOffset;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // The cast truncates toward zero, so 0.5 with expandOffset 31 gives 15.
        params.topMargin = (int) newTopMargin;
        targetView.requestLayout();
    }
}
