/*
 * Fades a drawable by writing each integer value a ValueAnimator produces into the drawable's
 * alpha.
 */
package com.media.editor.material.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

/**
 * 透明度动画更新
 */
class AlphaAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    final SubtitleViewEditFragment fragment;
    final Drawable drawable;

    AlphaAnimatorUpdate(SubtitleViewEditFragment fragment, Drawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that emits Integer values, as ofInt does; a float animator
        // would throw ClassCastException here.
        drawable.setAlpha((Integer) animation.getAnimatedValue());
    }
}
