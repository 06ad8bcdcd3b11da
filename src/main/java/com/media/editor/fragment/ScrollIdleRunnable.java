package com.media.editor.fragment;

import android.view.View;

/**
 * The timeline stopped scrolling in key frame mode: the selected sticker's frame, hidden while
 * scrolling, is shown again at the position of the new time.
 */
class ScrollIdleRunnable implements Runnable {
    final EditFragment fragment;

    ScrollIdleRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.subtitleView == null || fragment.subtitleView.getCurBaseChildView() == null) {
            return;
        }
        fragment.subtitleView.getCurBaseChildView().setForceHideState(false);
        fragment.subtitleView.getCurBaseChildView().setVisibility(View.VISIBLE);
    }
}
