/*
 * Moves the fragment's scroll view toward a fixed targetX on each animation frame.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final  CardRecycleFragment fragment;
   final  int targetX;

   ScrollUpdateListener(CardRecycleFragment fragment, int targetX) {
      this.fragment = fragment;
      this.targetX = targetX;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float progress = (Float)animator.getAnimatedValue();
      // Reads the live scroll position each frame and covers the fraction progress of the
      // remaining distance, so most of the movement happens early. From 0 toward 1000, progress
      // 0.2 scrolls to 200, and progress 1 lands on targetX.
      float currentX = (float)this.fragment.scrollView.getScrollX();
      currentX += ((float)this.targetX - currentX) * progress;
      this.fragment.scrollView.scrollTo((int)currentX, 0);
   }
}
