package com.media.editor.homepage.recommend;

import android.animation.ValueAnimator;

/**
 * Brings the big seek bar and the top bar back, fading out the thin line bar.
 */
class ShowSeekBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatControl host;

    ShowSeekBarUpdateListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        host.seekBarLayoutParams.bottomMargin = (int) (host.savedSeekBarMargin + (0 - host.savedSeekBarMargin) * v);
        host.topBarLayoutParams.topMargin = (int) (host.savedTopMargin + (host.showTopMargin - host.savedTopMargin) * v);
        host.lineSeekBar.setAlpha(host.savedAlpha + (0f - host.savedAlpha) * v);
        host.seekBarLayout.requestLayout();
        host.topBar.requestLayout();
    }
}
