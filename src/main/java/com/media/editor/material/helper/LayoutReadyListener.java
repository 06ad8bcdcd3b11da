/*
 * Waits for the progress view's next global layout and unregisters itself so that it runs only
 * once. It then asks SeekBarProgressHolder to recompute the progress width.
 */
package com.media.editor.material.helper;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SeekBarProgressHolder helper;

    LayoutReadyListener(SeekBarProgressHolder holder) {
        helper = holder;
    }

    @Override
    public void onGlobalLayout() {
        helper.progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        helper.updateProgressWidth();
    }
}
