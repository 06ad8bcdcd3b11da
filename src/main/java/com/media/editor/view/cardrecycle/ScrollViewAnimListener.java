/*
 * Holds a CardScrollView but performs no work when an animation starts or ends, because both
 * overridden callbacks have empty bodies.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollViewAnimListener extends AnimatorListenerAdapter {
    final CardScrollView scrollView;
    ScrollViewAnimListener(CardScrollView cardScrollView){
        this.scrollView = cardScrollView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
