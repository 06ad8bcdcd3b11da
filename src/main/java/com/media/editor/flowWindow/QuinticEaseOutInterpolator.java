/*
 * Quintic ease-out curve f(t) = (t−1)^5 + 1: fast at first, then flattening toward 1. For example,
 * t = 0.5 gives 0.96875.
 */
package com.media.editor.flowWindow;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    QuinticEaseOutInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        --input;
        return input * input * input * input * input + 1.0F;
    }
}
