/*
 * Animator listener that reads each animated integer value as the new X position and passes it to
 * SuspendFlowWindow.updateX. This slides the window horizontally frame by frame.
 */
package com.media.editor.flowWindow;

import android.animation.ValueAnimator;

class PositionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SuspendFlowWindow window;

    PositionAnimatorListener(SuspendFlowWindow suspendFlowWindow) {
        this.window = suspendFlowWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int x = (Integer) animator.getAnimatedValue();
        this.window.updateX(x);
    }
}
