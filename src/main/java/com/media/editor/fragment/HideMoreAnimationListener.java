package com.media.editor.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the more panel of the segment recorder once its fade-out has played.
 */
class HideMoreAnimationListener implements Animation.AnimationListener {
    final RecordFragment3 fragment;

    HideMoreAnimationListener(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.moreView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
