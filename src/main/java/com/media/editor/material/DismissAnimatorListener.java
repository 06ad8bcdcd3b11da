/*
 * Listener attached to the hide animation in InflexionDialogFragment.hideSeekPanel. Its start and
 * end callbacks are empty, so only the update listener moves anything.
 */
package com.media.editor.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissAnimatorListener extends AnimatorListenerAdapter
{
  final InflexionDialogFragment dialog;

  DismissAnimatorListener(InflexionDialogFragment paramInflexionDialogFragment)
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
