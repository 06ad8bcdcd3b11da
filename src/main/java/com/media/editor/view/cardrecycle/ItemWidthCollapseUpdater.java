/*
 * Sets a group view's width on each frame for CardScrollUpView. It blends the GroupTag's height
 * field (weight 1 - value) with its width field (weight value), then requests layout. For example,
 * height 200, width 600 and value 0.25 give 150 + 150 = 300 px; the result is truncated to an int.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ItemWidthCollapseUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollUpView;
    final CardScrollUpView.GroupTag itemHolder;
    final View itemView;

    ItemWidthCollapseUpdater(CardScrollUpView scrollUpView, CardScrollUpView.GroupTag itemHolder, View itemView) {
        this.scrollUpView = scrollUpView;
        this.itemHolder = itemHolder;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        float expandWidth = itemHolder.width;
        float collapseWidth = itemHolder.height;

        ViewGroup.LayoutParams parentLp = itemView.getLayoutParams();
        parentLp.width = (int) (collapseWidth  * (1 - value) + expandWidth * value);
        itemView.requestLayout();
    }
}
