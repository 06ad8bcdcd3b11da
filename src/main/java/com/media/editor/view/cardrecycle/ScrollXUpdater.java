/*
 * Moves the CardScrollUpView toward targetX by the animated fraction of the distance between the
 * current scrollX and the target. Because scrollX is read again on every frame, progress
 * compounds; a fraction of 1 lands exactly on targetX.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;

class ScrollXUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollView;
    final int targetX;

    ScrollXUpdater(CardScrollUpView scrollView, int targetX) {
        this.scrollView = scrollView;
        this.targetX = targetX;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float origin = scrollView.getScrollX();
        value = origin + (targetX - origin) * value;

        scrollView.scrollTo((int) value, 0);
    }
}
