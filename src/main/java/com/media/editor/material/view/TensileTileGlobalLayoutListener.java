package com.media.editor.material.view;

import android.view.ViewTreeObserver;

/**
 * For a bubble without a background picture: after the first layout (once only) the box is sized
 * to its text, and the owner is told the bubble is drawn.
 */
class TensileTileGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TensileTileBgEditText view;
    final int paddingTop;
    final int paddingBottom;
    final String callbackText;

    TensileTileGlobalLayoutListener(TensileTileBgEditText view, int paddingTop, int paddingBottom, String callbackText) {
        this.view = view;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.callbackText = callbackText;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.updateLayout();
        if (view.drawListener != null) {
            view.drawListener.onDrawDone(callbackText);
        }
    }
}
