package com.media.editor.fragment;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * The tray has slid down out of sight: its place is fixed by margin, below the screen.
 */
class SlideDownListener implements Animation.AnimationListener {
    final RecordFragment2 fragment;

    SlideDownListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.bottomView.clearAnimation();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.bottomView.getLayoutParams();
        params.bottomMargin = -fragment.selFilesView.getMeasuredHeight();
        fragment.bottomView.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
