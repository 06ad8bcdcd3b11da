/*
 * Start and end hooks attached to each expand animation; both are empty, so expanding does nothing
 * after the width change.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandEndListener extends AnimatorListenerAdapter {
   final  CardRecycleFragment fragment;

   ExpandEndListener(CardRecycleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAnimationEnd(Animator animator) {

   }

   @Override
   public void onAnimationStart(Animator animator) {

   }
}
