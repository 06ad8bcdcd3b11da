package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;

/**
 * Exchange panel sliding out: the background fades out and the panel drops by one bar height.
 */
class ExchangeHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_SplitScreen screen;

    ExchangeHideUpdateListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float shown = 1.0F - value;
        screen.exchangeBigBg.setAlpha(shown);
        screen.exchangeContentParams.bottomMargin = (int) (-screen.barHeight * (1.0F - shown));
        screen.exchangeContent.requestLayout();
    }
}
