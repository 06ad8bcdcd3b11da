/*
 * Attached by TopMarginAnimator.hide to each hide animation; both callbacks are empty, so it adds
 * nothing at the start or end.
 */
package com.media.editor.material.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final TopMarginAnimator owner;

    HideAnimatorListener(TopMarginAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
