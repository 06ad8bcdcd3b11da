package com.media.editor.fragment;

import android.view.animation.Animation;

/**
 * Keeps the red dot beside the take time breathing for as long as the take runs.
 */
class BreatheAnimationListener implements Animation.AnimationListener {
    final RecordFragment2 fragment;

    BreatheAnimationListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.recording && fragment.durationOval != null) {
            fragment.durationOval.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
