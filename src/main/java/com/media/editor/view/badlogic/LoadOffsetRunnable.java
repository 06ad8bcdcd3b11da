/*
 * Animates the refresh layout's offset from its current value to minus the footer height times the
 * fraction. LoadOffsetUpdateListener moves the spinner on each frame, and LoadAnimatorListener
 * handles start and end.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class LoadOffsetRunnable implements Runnable {
    final SSmartRefreshLayout layout;
    final float fraction;

    LoadOffsetRunnable(SSmartRefreshLayout layout, float fraction) {
        this.layout = layout;
        this.fraction = fraction;
    }

    @Override
    public void run() {
        // The target is negative: a footerHeight of 120 with fraction 1.5 gives -180, and the int
        // cast truncates 0.55 to -66.
        layout.animator = ValueAnimator.ofInt(layout.currentOffset,
                -(int) (layout.footerHeight * fraction));
        layout.animator.setDuration(layout.animDuration);
        layout.animator.setInterpolator(new DecelerateInterpolator());
        layout.animator.addUpdateListener(new LoadOffsetUpdateListener(this));
        layout.animator.addListener(new LoadAnimatorListener(this));
        layout.animator.start();
    }
}
