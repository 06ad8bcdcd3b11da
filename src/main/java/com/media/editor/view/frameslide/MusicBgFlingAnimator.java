/*
 * Animates the expanded height of the music background view, deriving scrollY as expandHeight
 * minus 32 dp; e.g. density 2 and height 100 give 36.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class MusicBgFlingAnimator implements ValueAnimator.AnimatorUpdateListener {
    final NewMusicBgSlideView view;

    MusicBgFlingAnimator(NewMusicBgSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.expandHeight = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.scrollY = this.view.expandHeight - (32.0f * this.view.density);
        this.view.invalidate();
    }
}
