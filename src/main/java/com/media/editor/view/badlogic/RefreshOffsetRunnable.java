/*
 * Animates the refresh layout's offset from its current value to the header height times the
 * fraction. RefreshOffsetUpdateListener moves the spinner on each frame, and
 * RefreshAnimatorListener handles start and end.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class RefreshOffsetRunnable implements Runnable {
    final SSmartRefreshLayout layout;
    final float fraction;

    RefreshOffsetRunnable(SSmartRefreshLayout layout, float fraction) {
        this.layout = layout;
        this.fraction = fraction;
    }

    @Override
    public void run() {
        // The target is positive, unlike the load path: a headerHeight of 200 with fraction 0.5
        // gives 100, and the int cast truncates fractions.
        layout.animator = ValueAnimator.ofInt(layout.currentOffset,
                (int) (layout.headerHeight * fraction));
        layout.animator.setDuration(layout.animDuration);
        layout.animator.setInterpolator(new DecelerateInterpolator());
        layout.animator.addUpdateListener(new RefreshOffsetUpdateListener(this));
        layout.animator.addListener(new RefreshAnimatorListener(this));
        layout.animator.start();
    }
}
