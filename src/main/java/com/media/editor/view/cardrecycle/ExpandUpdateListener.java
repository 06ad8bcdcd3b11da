/*
 * Per-frame width update for expanding a card: it grows the card from the header bean's
 * collapsedWidth to expandedWidth as the animator value goes from 0 to 1.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final  CardRecycleFragment fragment;
   final  CardRecycleFragment.TypeViewBean typeBean;
   final  View targetView;

   ExpandUpdateListener(CardRecycleFragment fragment, CardRecycleFragment.TypeViewBean typeBean, View targetView) {
      this.fragment = fragment;
      this.typeBean = typeBean;
      this.targetView = targetView;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float progress = (Float)animator.getAnimatedValue();
      // With collapsed 240 and expanded 2880, progress 0.5 gives 240 + 2640 * 0.5 = 1560, and
      // progress 1 gives exactly 2880.
      float width = (float)this.typeBean.collapsedWidth + (float)(this.typeBean.expandedWidth - this.typeBean.collapsedWidth) * progress;
      this.targetView.getLayoutParams().width = (int)width;
      // The new width is applied only at the next layout pass, which requestLayout schedules.
      this.targetView.requestLayout();
   }
}
