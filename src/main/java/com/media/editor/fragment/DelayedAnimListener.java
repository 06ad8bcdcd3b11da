/*
 * Waits for a preview animation to end and then posts a BottomMarginRunnable that applies the
 * stored bottom margin. The post is delayed 200 ms when the fragment's scaleValue is exactly 0.0f
 * and sent at once otherwise. Nothing is posted while fragment.enabled is true.
 */
package com.media.editor.fragment;

import android.view.animation.Animation;

/**
 * 动画结束后延迟设置底部边距的监听
 */
class DelayedAnimListener implements Animation.AnimationListener {

    /**
     * Also read by BottomMarginRunnable through its parent reference.
     */
    final EditFragment fragment;

    //底部边距
    final int marginBottom;

    DelayedAnimListener(EditFragment fragment, int marginBottom) {
        this.fragment = fragment;
        this.marginBottom = marginBottom;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.enabled) {
            return;
        }
        //延迟设定边距
        fragment.handler2.postDelayed(new BottomMarginRunnable(this),
            fragment.scaleValue == 0.0f ? 200 : 0);
    }
}
