package com.media.editor.helper;

import android.view.View;

/**
 * Waits for the tip's anchor view to be laid out, then (once) places and shows the tip through
 * AnchorLayoutRunnable.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {

    final ImageTipHelper tipHelper;

    LayoutChangeListener(ImageTipHelper tipHelper) {
        this.tipHelper = tipHelper;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        v.post(new AnchorLayoutRunnable(this));
    }
}
