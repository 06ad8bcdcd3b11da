package com.media.editor.material.color;

import android.animation.ValueAnimator;

/**
 * A float ValueAnimator that remembers whether it was cancelled, so update and end listeners
 * can ignore the callbacks that follow a cancel().
 */
public class FloatAnimator extends ValueAnimator {

    public boolean canceled;

    public static FloatAnimator ofFloat(float... values) {
        FloatAnimator animator = new FloatAnimator();
        animator.setFloatValues(values);
        return animator;
    }

    public static FloatAnimator create(float... values) {
        return ofFloat(values);
    }

    @Override
    public void cancel() {
        canceled = true;
        super.cancel();
    }
}
