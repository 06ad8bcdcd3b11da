/*
 * Sets the target's top margin on each frame to the CardScrollUpView's itemTopMargin scaled by the
 * animated fraction; for example, 80 at 0.25 gives 20 px. The target's params must be
 * FrameLayout.LayoutParams for the cast to succeed.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class ScrollUpMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollUpView;
    final View target;

    ScrollUpMarginUpdater(CardScrollUpView scrollUpView, View target) {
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
