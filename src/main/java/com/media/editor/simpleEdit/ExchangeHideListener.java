package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Exchange panel has slid out: the layer is hidden unless exchange mode was opened again
 * meanwhile.
 */
class ExchangeHideListener extends AnimatorListenerAdapter {
    final Fragment_SplitScreen screen;
    private boolean canceled;

    ExchangeHideListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (canceled || screen.exchangeMode) {
            return;
        }
        screen.exchangeLayout.setVisibility(View.GONE);
    }
}
