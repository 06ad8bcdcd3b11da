/*
 * Ends a load-more cycle, acting only while the state is Loading. With a footer, rebound target
 * and rebound factory all present, it asks the footer for a delay, moves to LoadFinish, notifies
 * the multi-listener and returns the offset to zero. If any of the three is missing, it only
 * resets the view.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class FinishLoadRunnable implements Runnable {
    final SSmartRefreshLayout layout;
    final boolean force;

    FinishLoadRunnable(SSmartRefreshLayout layout, boolean force) {
        this.layout = layout;
        this.force = force;
    }

    @Override
    public void run() {
        if (layout.state == RefreshState.Loading) {
            if (layout.footer != null && layout.reboundTarget != null && layout.reboundFactory
                    != null) {
                int delayed = layout.footer.onFinish(layout, force);
                // A footer answer of Integer.MAX_VALUE leaves the state at Loading and skips
                // everything below.
                if (delayed == Integer.MAX_VALUE) return;
                layout.setState(RefreshState.LoadFinish);
                ValueAnimator.AnimatorUpdateListener updateListener =
                        layout.reboundFactory.createRebound(
                                layout.reboundTarget, layout.footerHeight, delayed,
                                layout.animDuration);
                if (layout.multiListener != null) {
                    layout.multiListener.onFooterFinish(layout.footer, force);
                }
                // At offset zero there is nothing to animate, so the view resets directly and the
                // rebound listener built above goes unused.
                if (layout.currentOffset == 0) {
                    layout.resetView();
                } else {
                    ValueAnimator animator = layout.animateSpinner(0, delayed);
                    // A null animator or a null rebound listener simply skips the hookup, leaving
                    // the plain return-to-zero animation.
                    if (updateListener != null && animator != null) {
                        animator.addUpdateListener(updateListener);
                    }
                }
            } else layout.resetView();
        }
    }
}
