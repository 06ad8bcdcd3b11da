/*
 * Start and end hooks for the header offset animation built by RefreshOffsetRunnable. On start it
 * sets centerX to half the measured width and calls startRefreshing. On end it clears the
 * animator, calls refreshStart unless the state is ReleaseToRefresh, then calls finishAnimation.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class RefreshAnimatorListener extends AnimatorListenerAdapter {
    final RefreshOffsetRunnable task;

    RefreshAnimatorListener(RefreshOffsetRunnable task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The integer division truncates, so a width of 1081 gives 540.
        task.layout.centerX = task.layout.getMeasuredWidth() / 2;
        task.layout.startRefreshing();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        task.layout.animator = null;
        if (task.layout.state != RefreshState.ReleaseToRefresh) {
            task.layout.refreshStart();
        }
        task.layout.finishAnimation();
    }
}
