package com.media.editor.material;

import android.animation.ValueAnimator;

/**
 * Slides two panels of an InflexionDialogFragment in opposite directions as the animation runs. At
 * fraction 0 seekPanel is offset by panelHeight and waveParent sits at 0; at fraction 1 the
 * offsets are swapped.
 */
class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final InflexionDialogFragment owner;

    SlideAnimationListener(InflexionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Float values.
        float animatedFraction = (float) animation.getAnimatedValue();
        owner.seekPanel.setTranslationY(owner.panelHeight * (1 - animatedFraction));
        owner.waveParent.setTranslationY(owner.panelHeight * animatedFraction);
    }
}
