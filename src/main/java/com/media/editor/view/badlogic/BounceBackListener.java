/*
 * When the animation it listens to ends, it starts a second, shorter animation. That animation
 * drives the refresh layout's offset from its current value back to zero.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class BounceBackListener extends AnimatorListenerAdapter {
    final SSmartRefreshLayout layout;

    BounceBackListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.animator = ValueAnimator.ofInt(layout.currentOffset, 0);
        // Two thirds of the base duration, using integer division: 300 ms gives 200 ms, and 250 ms
        // gives 166 ms.
        layout.animator.setDuration(layout.animDuration * 2 / 3);
        layout.animator.setInterpolator(new DecelerateInterpolator());
        layout.animator.addUpdateListener(layout.offsetUpdateListener);
        // The layout's reset listener runs at the end; it clears the animator field and may return
        // the state to None.
        layout.animator.addListener(layout.resetStateListener);
        layout.animator.start();
    }
}
