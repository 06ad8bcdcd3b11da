/*
 * Moves the CardScrollView toward targetX on each frame by the animated fraction of the distance
 * left from the current scrollX. For example, 0 to 400 at 0.5 gives 200; a later frame at 0.75
 * starting from 200 gives 350. A fraction of 1 lands exactly on targetX.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;

class ScrollViewScrollXUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollView scrollView;
    final int targetX;

    ScrollViewScrollXUpdater(CardScrollView scrollView, int targetX) {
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
