/*
 * Animates the music background track's top position by storing each animated value in trackTop
 * and redrawing.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class MusicBgFadeAnimator implements ValueAnimator.AnimatorUpdateListener {
    final NewMusicBgSlideView view;

    MusicBgFadeAnimator(NewMusicBgSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.trackTop = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.invalidate();
    }
}
