package com.media.editor.homepage.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the bars exactly at their end position when the animation finishes.
 */
class ShowSeekBarAnimListener extends AnimatorListenerAdapter {
    final FloatControl host;

    ShowSeekBarAnimListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.seekBarLayoutParams.bottomMargin = 0;
        host.topBarLayoutParams.topMargin = host.showTopMargin;
        host.lineSeekBar.setAlpha(0f);
        host.seekBarLayout.requestLayout();
        host.topBar.requestLayout();
    }
}
