/*
 * Start and end hooks attached to each scroll animation; both are empty, so a scroll does nothing
 * when it finishes.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollEndListener extends AnimatorListenerAdapter {
   final  CardRecycleFragment fragment;

   ScrollEndListener(CardRecycleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAnimationEnd(Animator animator) {

   }

   @Override
   public void onAnimationStart(Animator animator) {

   }
}
