package com.media.editor.material;

import android.view.ViewTreeObserver;

/**
 * After the next layout of the strip (once only), the given transition is scrolled to the middle.
 */
class ScrollToPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CutToFragment fragment;
    final int position;
    final boolean follow;

    ScrollToPositionListener(CutToFragment fragment, int position, boolean follow) {
        this.fragment = fragment;
        this.position = position;
        this.follow = follow;
    }

    @Override
    public void onGlobalLayout() {
        fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.scrollToCenter(position, follow);
    }
}
