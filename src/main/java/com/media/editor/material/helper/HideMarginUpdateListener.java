/*
 * Drives TopMarginAnimator.hide: on each animation frame the view's top margin is set to the
 * animated value, from defaultMargin down to 0.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HideMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TopMarginAnimator owner;
    final View view;

    HideMarginUpdateListener(TopMarginAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The params are changed in place, so requestLayout is needed for the new margin to apply;
        // they must be MarginLayoutParams or the cast throws.
        int value = (int) animation.getAnimatedValue();
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = value;
        view.requestLayout();
    }
}
