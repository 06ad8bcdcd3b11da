/*
 * Animates the expanded height of the music background view and keeps scrollY at expandHeight
 * minus 32 × density, then redraws.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class MusicBgScrollAnimator implements ValueAnimator.AnimatorUpdateListener {
    final NewMusicBgSlideView view;

    MusicBgScrollAnimator(NewMusicBgSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.expandHeight = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.scrollY = this.view.expandHeight - (32.0f * this.view.density);
        this.view.invalidate();
    }
}
