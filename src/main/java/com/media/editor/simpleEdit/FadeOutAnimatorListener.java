/*
 * Per-frame update for hiding the exchange panel, the reverse of the fade-in: as the value goes
 * from 0 to 1, the backdrop alpha falls to 0 and the content slides down.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;

class FadeOutAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_SplitScreen fragment;

    FadeOutAnimatorListener(Fragment_SplitScreen fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        fragment.exchangeBigBg.setAlpha(1 - value);
        // E.g. barHeight 200 and value 0.25 give bottomMargin -50; value 1 gives -200.
        fragment.exchangeContentParams.bottomMargin = (int) (-fragment.barHeight * value);
        fragment.exchangeContent.requestLayout();
    }
}
