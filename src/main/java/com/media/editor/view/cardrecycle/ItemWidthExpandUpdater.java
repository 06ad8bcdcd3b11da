/*
 * Sets a group view's width on each frame, moving from the GroupTag's width field at fraction 0 to
 * its height field at fraction 1, then requests layout. For example, width 200, height 600 and
 * value 0.25 give 200 + 400 × 0.25 = 300 px, truncated to an int.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ItemWidthExpandUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollUpView;
    final CardScrollUpView.GroupTag itemHolder;
    final View itemView;

    ItemWidthExpandUpdater(CardScrollUpView scrollUpView, CardScrollUpView.GroupTag itemHolder, View itemView) {
        this.scrollUpView = scrollUpView;
        this.itemHolder = itemHolder;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        float expandWidth = itemHolder.height;
        float collapseWidth = itemHolder.width;

        ViewGroup.LayoutParams parentLp = itemView.getLayoutParams();
        parentLp.width = (int) (collapseWidth + (expandWidth - collapseWidth) * value);
        itemView.requestLayout();
    }
}
