/*
 * One-shot global layout callback that finishes the strip setup once the scroll panel has been
 * measured: it rebinds the thumbnail loader, records the panel width in a static field if it is
 * still 0, and lays out the strip.
 */
package com.media.editor.intercept;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final InterceptFragment fragment;

    LayoutListener(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.slideView != null) {
            fragment.slideView.bindLoader(fragment.slideFlag, fragment.thumbnailLoader);
            fragment.slidePanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // The width is shared through a static field and set only while it is 0, so the first
            // measured panel width is kept for later instances.
            if (InterceptVideoSlideView.panelWidth == 0) {
                InterceptVideoSlideView.panelWidth = fragment.slidePanel.getMeasuredWidth();
            }
            fragment.slideView.updateLayout();
            fragment.slideView.invalidate();
        }
    }
}
