package com.media.editor.homepage.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Detaches itself when the play/pause animation ends, so switching animations does not pile up
 * listeners.
 */
class PlayAnimListener extends AnimatorListenerAdapter {
    final FloatControl host;
    final LottieAnimationView animView;

    PlayAnimListener(FloatControl host, LottieAnimationView animView) {
        this.host = host;
        this.animView = animView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animView != null) {
            animView.removeAnimatorListener(this);
        }
    }
}
