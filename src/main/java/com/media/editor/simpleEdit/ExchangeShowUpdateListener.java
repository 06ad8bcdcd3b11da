package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;

/**
 * Exchange panel sliding in: the dimmed background fades in and the panel rises by one bar
 * height.
 */
class ExchangeShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_SplitScreen screen;

    ExchangeShowUpdateListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float shown = value;
        screen.exchangeBigBg.setAlpha(shown);
        screen.exchangeContentParams.bottomMargin = (int) (-screen.barHeight * (1.0F - shown));
        screen.exchangeContent.requestLayout();
    }
}
