/*
 * Per-frame update for showing the exchange panel: as the animated value goes from 0 to 1, the
 * backdrop alpha rises and the content slides up from below.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;

class FadeInAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_SplitScreen fragment;

    FadeInAnimatorListener(Fragment_SplitScreen fragment) {


        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        fragment.exchangeBigBg.setAlpha(value);
        // E.g. barHeight 200 and value 0.25 give bottomMargin -150; value 1 gives 0.
        fragment.exchangeContentParams.bottomMargin = (int) (-fragment.barHeight * (1 - value));
        fragment.exchangeContent.requestLayout();
    }
}
