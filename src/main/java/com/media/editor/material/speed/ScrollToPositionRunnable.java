/*
 * Deferred scroll of the speed scale: scrollToCurrentSpeed posts it with a delay to place the
 * scale at a tick index, using the centred default-position mode.
 */
package com.media.editor.material.speed;

import com.media.editor.view.scaleview.BaseScaleView;

class ScrollToPositionRunnable implements Runnable {
    final SpeedDialogFragment2 fragment;
    final int position;

    ScrollToPositionRunnable(SpeedDialogFragment2 fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        this.fragment.speedScale.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultMid, position);
    }
}
