package com.media.editor.fragment;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * The tray has slid up: its place is fixed by margin so that it takes touches there.
 */
class SlideUpListener implements Animation.AnimationListener {
    final RecordFragment2 fragment;

    SlideUpListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.bottomView.clearAnimation();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.bottomView.getLayoutParams();
        params.bottomMargin = 0;
        fragment.bottomView.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
