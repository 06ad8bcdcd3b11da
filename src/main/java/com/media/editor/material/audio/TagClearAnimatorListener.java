/*
 * Nulls the view's tag when the animation ends, also when cancelled, so PipMaskFragment finds no
 * collapse animator left to cancel.
 */
package com.media.editor.material.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TagClearAnimatorListener extends AnimatorListenerAdapter {
    final PipMaskFragment owner;
    final View targetView;

    TagClearAnimatorListener(PipMaskFragment owner, View targetView) {
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        targetView.setTag(null);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
