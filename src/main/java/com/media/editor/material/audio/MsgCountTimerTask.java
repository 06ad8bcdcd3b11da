package com.media.editor.material.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Ends one play/pause icon animation: the listener takes itself off the icon, so listeners do
 * not pile up on the shared button.
 */
class MsgCountTimerTask extends AnimatorListenerAdapter {
    final LottieAnimationView view;

    MsgCountTimerTask(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.removeAnimatorListener(this);
    }
}
