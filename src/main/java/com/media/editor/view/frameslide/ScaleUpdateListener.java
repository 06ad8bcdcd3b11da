/*
 * Animation update listener that sets the track height to each animated value, moves the icon up
 * by a third of that height from 24 density-scaled pixels, and redraws. Unlike the flag-reset
 * listener, it leaves the drag flags untouched.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    ScaleUpdateListener(NewStickerSlideView view){
        slideView = view;
    }
    final NewStickerSlideView slideView;
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        slideView.trackHeight = (Float) animation.getAnimatedValue();
        slideView.iconY = 24*slideView.density - slideView.trackHeight/3;
        slideView.invalidate();
    }
}
