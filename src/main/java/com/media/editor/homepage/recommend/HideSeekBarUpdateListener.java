package com.media.editor.homepage.recommend;

import android.animation.ValueAnimator;

/**
 * Folds the big seek bar and the top bar away, fading in the thin line bar.
 */
class HideSeekBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatControl host;

    HideSeekBarUpdateListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        host.seekBarLayoutParams.bottomMargin = (int) (host.savedSeekBarMargin + (host.hideBottomMargin - host.savedSeekBarMargin) * v);
        host.topBarLayoutParams.topMargin = (int) (host.savedTopMargin + (host.hideTopMargin - host.savedTopMargin) * v);
        host.lineSeekBar.setAlpha(host.savedAlpha + (1f - host.savedAlpha) * v);
        host.seekBarLayout.requestLayout();
        host.topBar.requestLayout();
    }
}
