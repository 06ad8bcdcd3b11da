/*
 * Sets a group view's width on each frame, moving from the bean's groupWidth at fraction 0 to its
 * groupEnd at fraction 1. For example, groupWidth 200, groupEnd 600 and value 0.25 give 200 + 400
 * × 0.25 = 300 px, truncated, followed by a layout request.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ScrollViewItemExpandUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollView scrollView;
    final CardScrollView.GroupViewBean itemHolder;
    final View itemView;

    ScrollViewItemExpandUpdater(CardScrollView scrollView, CardScrollView.GroupViewBean itemHolder, View itemView) {
        this.scrollView = scrollView;
        this.itemHolder = itemHolder;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        ViewGroup.LayoutParams parentLp = itemView.getLayoutParams();
        parentLp.width = (int) (itemHolder.groupWidth + (itemHolder.groupEnd - itemHolder.groupWidth) * value);
        itemView.requestLayout();
    }
}
