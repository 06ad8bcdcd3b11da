/*
 * Drives the show animation: as v runs from 0 to 1, the seek bar panel rises from panelHeight to 0
 * and the host panel drops by panelHeight.
 */
package com.media.editor.material;

import android.animation.ValueAnimator;

class ShowAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CutToSeekbarHelper helper;

    ShowAnimatorUpdateListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        // For example, with height 400 and v 0.25, the seek panel sits at 300 and the host panel
        // at 100.
        helper.container.setTranslationY(helper.panelHeight * (1 - v));
        helper.panelView.setTranslationY(helper.panelHeight * v);
    }
}
