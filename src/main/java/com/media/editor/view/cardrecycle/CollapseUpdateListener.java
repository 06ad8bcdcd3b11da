/*
 * Per-frame width update for collapsing a card: it blends from the header bean's expandedWidth
 * down to collapsedWidth as the animator value goes from 0 to 1.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final  CardRecycleFragment fragment;
   final  CardRecycleFragment.TypeViewBean typeBean;
   final  View targetView;

   CollapseUpdateListener(CardRecycleFragment fragment, CardRecycleFragment.TypeViewBean typeBean, View targetView) {
      this.fragment = fragment;
      this.typeBean = typeBean;
      this.targetView = targetView;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float progress = (Float)animator.getAnimatedValue();
      // It starts from expandedWidth whatever the current width is. With 2880 and 240 at progress
      // 0.25: 2880 * 0.75 + 240 * 0.25 = 2220.
      float width = (float)this.typeBean.expandedWidth * (1.0F - progress) + (float)this.typeBean.collapsedWidth * progress;
      this.targetView.getLayoutParams().width = (int)width;
      // Setting LayoutParams.width takes effect only at the next layout pass, which requestLayout
      // schedules.
      this.targetView.requestLayout();
   }
}
