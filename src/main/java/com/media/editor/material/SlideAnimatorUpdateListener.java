/*
 * Update listener for the hide slide that moves the wave area up and the seek panel down in step,
 * both by panelHeight.
 */
package com.media.editor.material;

import android.animation.ValueAnimator;

class SlideAnimatorUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final InflexionDialogFragment dialog;

  SlideAnimatorUpdateListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    // At f = 0 the wave sits a full panelHeight down and the seek panel at 0; at f = 1 they have
    // swapped. For example, with panelHeight 300 and f 0.5, both sit at 150.
    this.dialog.waveParent.setTranslationY((1.0f - f) * this.dialog.panelHeight);
    this.dialog.seekPanel.setTranslationY(f * this.dialog.panelHeight);
  }
}
