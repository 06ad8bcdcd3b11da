/*
 * Sets the target's top margin to the CardScrollView's expandOffset times the animated fraction,
 * truncated, then requests layout; for example, 100 at 0.3 gives 30 px. The target's params must
 * be FrameLayout.LayoutParams.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class ScrollViewMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollView scrollView;
    final View target;

    ScrollViewMarginUpdater(CardScrollView scrollView, View target) {
        this.scrollView = scrollView;

        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) target.getLayoutParams();

        lp.topMargin = (int) (scrollView.expandOffset * value);
        target.requestLayout();

    }
}
