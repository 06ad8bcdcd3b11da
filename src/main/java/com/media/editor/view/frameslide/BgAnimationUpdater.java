/*
 * Animator update listener that copies each animated Float value into the slide view's trackTop
 * field and invalidates the view, so it redraws at the new position.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;

class BgAnimationUpdater implements ValueAnimator.AnimatorUpdateListener
{
    final NewMusicBgSlideView view;
    BgAnimationUpdater(NewMusicBgSlideView musicSlideView) {
        view = musicSlideView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float states = (Float) valueAnimator.getAnimatedValue();
        view.trackTop = states;
        view.invalidate();
    }
}
