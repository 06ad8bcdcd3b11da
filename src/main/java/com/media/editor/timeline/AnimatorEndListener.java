/*
 * Animator listener that runs the timeline reset callback when an animation ends; the controller
 * is held alongside the callback.
 */
package com.media.editor.timeline;

import com.nineoldandroids.animation.Animator;

/**
 * Only onAnimationEnd forwards to the reset callback; start, cancel and repeat are left empty on
 * purpose.
 */
class AnimatorEndListener implements Animator.AnimatorListener {
    AnimatorEndListener(TimelineController timelineController, TimelineController.ResetCallback resetCallback) {
        host = timelineController;
        this.callback = resetCallback;
    }

    final TimelineController host;
    final TimelineController.ResetCallback callback;

    @Override
    public void onAnimationEnd(Animator animator) {
        // A null callback makes the end event do nothing.
        if (callback != null) {
            callback.resetItem();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
