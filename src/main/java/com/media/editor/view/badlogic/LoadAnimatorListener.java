/*
 * Start and end hooks for the footer offset animation built by LoadOffsetRunnable. On start it
 * sets centerX to half the measured width (1080 gives 540) and calls startLoading. On end it
 * clears the animator, calls loadStart unless the state is ReleaseToLoad, then calls
 * finishAnimation.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class LoadAnimatorListener extends AnimatorListenerAdapter {
    final LoadOffsetRunnable task;

    LoadAnimatorListener(LoadOffsetRunnable task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        task.layout.centerX = task.layout.getMeasuredWidth() / 2;
        task.layout.startLoading();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        task.layout.animator = null;
        if (task.layout.state != RefreshState.ReleaseToLoad) {
            task.layout.loadStart();
        }
        task.layout.finishAnimation();
    }
}
