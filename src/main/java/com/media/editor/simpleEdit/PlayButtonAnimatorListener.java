/*
 * Sets the final visibility of the fragment's pause and total play buttons when their animation
 * ends.
 */
package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PlayButtonAnimatorListener extends AnimatorListenerAdapter {
    final float pauseTarget;
    final float totalTarget;
    final Fragment_MultiJoint fragment;

    PlayButtonAnimatorListener(Fragment_MultiJoint fragment_MultiJoint, float pauseTarget, float totalTarget) {
        this.fragment = fragment_MultiJoint;
        this.pauseTarget = pauseTarget;
        this.totalTarget = totalTarget;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A pause target of 0 hides the pause button.
        if (this.pauseTarget == 0.0f) {
            this.fragment.pausePlayView.setVisibility(View.GONE);
        } else {
            this.fragment.pausePlayView.setVisibility(View.VISIBLE);
        }
        // The total button works the other way round from the pause button: a target of 0 shows
        // it, and any other value hides it.
        if (this.totalTarget == 0.0f) {
            this.fragment.totalPlayView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.totalPlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is needed at the start; visibility changes only at the end.
     */
    @Override
    public void onAnimationStart(Animator animator) {
    }
}
