/*
 * Sets a CardScrollView group view's width on each frame, from the bean's groupEnd at fraction 0
 * to its groupWidth at fraction 1. For example, groupEnd 600, groupWidth 200 and value 0.25 give
 * 450 + 50 = 500 px, truncated to an int, followed by a layout request.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ScrollViewItemCollapseUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollView scrollView;
    final CardScrollView.GroupViewBean itemHolder;
    final View itemView;

    ScrollViewItemCollapseUpdater(CardScrollView scrollView, CardScrollView.GroupViewBean itemHolder, View itemView) {
        this.scrollView = scrollView;
        this.itemHolder = itemHolder;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        ViewGroup.LayoutParams parentLp = itemView.getLayoutParams();
        parentLp.width = (int) (itemHolder.groupWidth * value + itemHolder.groupEnd  * (1 - value));
        itemView.requestLayout();
    }
}
