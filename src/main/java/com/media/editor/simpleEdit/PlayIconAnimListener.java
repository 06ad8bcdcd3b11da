package com.media.editor.simpleEdit;

import android.animation.Animator;

/**
 * One run of the play/pause icon animation; the listener takes itself off when it is over.
 */
class PlayIconAnimListener implements Animator.AnimatorListener {
    final Fragment_SplitScreen screen;

    PlayIconAnimListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (screen.playAnimView != null) {
            screen.playAnimView.setEnabled(true);
            screen.playAnimView.removeAnimatorListener(this);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        screen.playAnimView.setEnabled(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        screen.playAnimView.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The icon animation runs once.
    }
}
