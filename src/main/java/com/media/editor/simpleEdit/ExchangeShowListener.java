package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Exchange panel is in place: the other slots start blinking.
 */
class ExchangeShowListener extends AnimatorListenerAdapter {
    final Fragment_SplitScreen screen;

    ExchangeShowListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        screen.exchangeBigBg.setAlpha(1.0F);
        screen.exchangeContentParams.bottomMargin = 0;
        screen.exchangeContent.requestLayout();
        screen.flashRunnable.canceled = false;
        screen.mainHandler.removeCallbacks(screen.flashRunnable);
        screen.mainHandler.postDelayed(screen.flashRunnable, FlashRunnable.INTERVAL);
    }
}
