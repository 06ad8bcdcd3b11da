/*
 * Animator listener that holds a CardScrollUpView and leaves both the start and end callbacks
 * empty, so attaching it changes no animation behaviour.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ItemCollapseAnimListener extends AnimatorListenerAdapter {
    final CardScrollUpView scrollUpView;
    ItemCollapseAnimListener(CardScrollUpView scrollUpView){
        this.scrollUpView = scrollUpView;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
