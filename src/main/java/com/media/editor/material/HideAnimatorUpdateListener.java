/*
 * Drives the hide animation: as v runs from 0 to 1, the host panel rises back to offset 0 and the
 * seek bar panel drops by panelHeight.
 */
package com.media.editor.material;

import android.animation.ValueAnimator;

class HideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CutToSeekbarHelper helper;

    HideAnimatorUpdateListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        // For example, with panelHeight 400 and v 0.25, the host panel sits at 300 and the seek
        // panel at 100.
        helper.panelView.setTranslationY(helper.panelHeight * (1 - v));
        helper.container.setTranslationY(helper.panelHeight * v);
    }
}
