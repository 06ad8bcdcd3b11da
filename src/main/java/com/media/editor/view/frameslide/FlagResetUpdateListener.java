/*
 * Animation update listener that resizes the track to each animated value, clears the drag and
 * touch flags and redraws.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class FlagResetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    FlagResetUpdateListener(NewStickerSlideView view){
        slideView = view;
    }
    final NewStickerSlideView slideView;
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        slideView.trackHeight = (Float) animation.getAnimatedValue();
        // The icon top follows the track height: density 2 and height 30 give 48 − 10 = 38.
        slideView.iconY = 24*slideView.density - slideView.trackHeight/3;
        slideView.dragStart = false;
        slideView.dragEnd = false;
        slideView.touchActive = false;
        slideView.invalidate();
    }
}
