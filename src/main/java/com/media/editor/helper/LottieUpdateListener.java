package com.media.editor.helper;

import android.animation.ValueAnimator;

/**
 * Keeps the tip placed above the playing Lottie animation while it runs (the animation view can
 * move with its anchor).
 */
class LottieUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageTipHelper tipHelper;

    LottieUpdateListener(ImageTipHelper tipHelper) {
        this.tipHelper = tipHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (tipHelper.visible) {
            tipHelper.positionAboveLottie();
        }
    }
}
