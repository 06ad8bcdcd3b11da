/*
 * Drives a target view's top margin as itemTopMargin × value, truncated to an int, and then
 * requests layout; for example, itemTopMargin 120 at value 0.5 gives 60 px. The target's params
 * must be FrameLayout.LayoutParams, or the cast fails.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class ScrollUpMarginAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollUpView;
    final View target;

    ScrollUpMarginAnimUpdater(CardScrollUpView scrollUpView, View target) {
        this.scrollUpView = scrollUpView;

        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) target.getLayoutParams();

        lp.topMargin = (int) (scrollUpView.itemTopMargin * value);
        target.requestLayout();

    }
}
