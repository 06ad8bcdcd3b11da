/*
 * Start and end hooks attached to each collapse animation; both are empty, so collapsing does
 * nothing after the width change.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {
   final  CardRecycleFragment fragment;

   CollapseEndListener(CardRecycleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAnimationEnd(Animator animator) {

   }

   @Override
   public void onAnimationStart(Animator animator) {

   }
}
