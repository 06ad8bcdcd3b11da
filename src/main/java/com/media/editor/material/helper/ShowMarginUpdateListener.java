/*
 * Drives TopMarginAnimator.show: on each frame the view's top margin is set to the animated value,
 * from 0 up to defaultMargin.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ShowMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TopMarginAnimator owner;
    final View view;

    ShowMarginUpdateListener(TopMarginAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The params are edited in place, so requestLayout is needed to apply them; they must be
        // MarginLayoutParams or the cast throws.
        int value = (int) animation.getAnimatedValue();
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = value;
        view.requestLayout();
    }
}
