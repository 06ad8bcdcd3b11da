/*
 * Animator listener that keeps a CardScrollView reference; both its start and end callbacks are
 * empty, so attaching it has no effect.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollViewAnimEndListener extends AnimatorListenerAdapter {
    final CardScrollView scrollView;

    ScrollViewAnimEndListener(CardScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
