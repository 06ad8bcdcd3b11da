package com.media.editor.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.media.editor.material.color.FloatAnimator;

/**
 * When this animation ends (not cancelled), it is dropped, so rebinding uses the resting margin.
 */
class DownTagEndListener extends AnimatorListenerAdapter {
    final CutToFragment fragment;
    final FloatAnimator animator;

    DownTagEndListener(CutToFragment fragment, FloatAnimator animator) {
        this.fragment = fragment;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animator.canceled || fragment.downAnimator != animator) {
            return;
        }
        fragment.downAnimator = null;
    }
}
