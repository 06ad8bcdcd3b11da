/*
 * One-shot layout listener that records the FreeSwipeLayout's left coordinate after a layout pass
 * as both its origin and its current left.
 */
package com.media.editor.flowWindow;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FreeSwipeLayout layout;

    GlobalLayoutListener(FreeSwipeLayout freeSwipeLayout) {
        this.layout = freeSwipeLayout;
    }

    @Override
    public void onGlobalLayout() {
        this.layout.originLeft = this.layout.currentLeft = this.layout.getLeft();
        this.layout.originLeft = this.layout.currentLeft = this.layout.getLeft();
        // Unregistering here keeps later layout passes from overwriting originLeft and
        // currentLeft.
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
