/*
 * Holds a CardScrollUpView reference; its start and end callbacks are empty, so adding it to an
 * animator has no effect on the animation.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ItemWidthAnimListener extends AnimatorListenerAdapter {
    final CardScrollUpView scrollUpView;
    ItemWidthAnimListener(CardScrollUpView scrollUpView){
        this.scrollUpView = scrollUpView;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
