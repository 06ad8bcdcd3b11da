package com.media.editor.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * The "more" panel faded out (hideMoreView): it is removed from the layout at the end.
 */
class MoreHideListener implements Animation.AnimationListener {
    final RecordFragment2 fragment;

    MoreHideListener(RecordFragment2 fragment) {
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
