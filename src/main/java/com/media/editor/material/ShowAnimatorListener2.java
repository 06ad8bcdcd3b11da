/*
 * Listener attached to the show animation in InflexionDialogFragment.showSeekPanel. Its start and
 * end callbacks are empty, so nothing extra happens when that slide begins or finishes.
 */
package com.media.editor.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimatorListener2 extends AnimatorListenerAdapter
{
  final InflexionDialogFragment dialog;

  ShowAnimatorListener2(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onAnimationEnd(Animator paramAnimator)
  {
  }

  public void onAnimationStart(Animator paramAnimator)
  {
  }
}
