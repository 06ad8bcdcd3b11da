package com.media.editor.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the subtitle line once its fade-out has played.
 */
class SubtitleFadeOutListener implements Animation.AnimationListener {
    final RecordFragment2 fragment;

    SubtitleFadeOutListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.subtitleView.setVisibility(View.INVISIBLE);
        fragment.subtitleView.setText("");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
