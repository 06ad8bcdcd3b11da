package com.media.editor.material.color;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener bound to the FloatAnimator it listens to; the end callback may cancel and
 * drop boundAnimator.
 */
public class AnimatorEndAdapter extends AnimatorListenerAdapter {

    protected FloatAnimator boundAnimator;

    public AnimatorEndAdapter(FloatAnimator animator) {
        this.boundAnimator = animator;
    }
}
