/*
 * Keeps a CardScrollView reference while its start and end callbacks stay empty, so no animation
 * event triggers any work here.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollViewStateAnimListener extends AnimatorListenerAdapter {
    final CardScrollView scrollView;
    ScrollViewStateAnimListener(CardScrollView cardScrollView){
        this.scrollView = cardScrollView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
