package com.media.editor.homepage.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the bars exactly at their end position when the animation finishes.
 */
class HideSeekBarAnimListener extends AnimatorListenerAdapter {
    final FloatControl host;

    HideSeekBarAnimListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.seekBarLayoutParams.bottomMargin = host.hideBottomMargin;
        host.topBarLayoutParams.topMargin = host.hideTopMargin;
        host.lineSeekBar.setAlpha(1f);
        host.seekBarLayout.requestLayout();
        host.topBar.requestLayout();
    }
}
