/*
 * ExpandClickListener attaches this listener to its card-width animation. It keeps a reference to
 * that click listener but does nothing when the animation starts or ends.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandAnimListener extends AnimatorListenerAdapter {
    final ExpandClickListener parent;
    ExpandAnimListener(ExpandClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
