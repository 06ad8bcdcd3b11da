/*
 * Holds a CardScrollUpView and overrides the start and end callbacks with empty bodies, so it
 * reacts to no animator event.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollUpStateAnimListener extends AnimatorListenerAdapter {
    final CardScrollUpView scrollUpView;
    ScrollUpStateAnimListener(CardScrollUpView scrollUpView){
        this.scrollUpView = scrollUpView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
