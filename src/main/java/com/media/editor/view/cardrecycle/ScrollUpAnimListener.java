/*
 * Keeps a CardScrollUpView reference but defines empty start and end callbacks, so registering it
 * on an animator leaves the animation's behaviour unchanged.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollUpAnimListener extends AnimatorListenerAdapter {
    final CardScrollUpView scrollUpView;
    ScrollUpAnimListener(CardScrollUpView scrollUpView){
        this.scrollUpView = scrollUpView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
