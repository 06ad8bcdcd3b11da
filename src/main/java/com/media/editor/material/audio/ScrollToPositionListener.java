/*
 * One-shot global layout listener registered by scrollToColor. On the first layout after the jump,
 * it unregisters itself, clears the fragment's reference and calls centerItem with the stored
 * position and mode.
 */
package com.media.editor.material.audio;

import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

class ScrollToPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BgColorFragment host;
    private final int position;
    private final boolean smoothScroll;
    private boolean done;

    ScrollToPositionListener(BgColorFragment host, int position, boolean smoothScroll) {
        this.host = host;
        this.position = position;
        this.smoothScroll = smoothScroll;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        // The done flag blocks a second centering if another layout pass fires before removal
        // takes effect.
        if (!done) {
            done = true;
            host.layoutListener = null;
            Tools.removeOnGlobalLayoutListener(host.scrollView.getViewTreeObserver(), this);
            host.centerItem(position, smoothScroll);
        }
    }
}
