/*
 * Once the first global layout pass has run, recomputes clip data through the owning view's
 * gesture listener, refreshes this child's clip-point states, then unregisters itself.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

class ClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SubtitleView.BaseChildView child;

    ClipLayoutListener(SubtitleView.BaseChildView child) {
        this.child = child;
    }

    @Override
    public void onGlobalLayout() {
        child.subtitleView.gestureListener.dealClipData(true,0,0,0,0);
        child.updateClipPointStates();
        child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
