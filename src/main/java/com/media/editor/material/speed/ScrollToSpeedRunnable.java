package com.media.editor.material.speed;

import com.media.editor.view.scaleview.BaseScaleView;

/**
 * Posted with a delay so the scale has been laid out before it moves to the tick of the speed.
 */
class ScrollToSpeedRunnable implements Runnable {
    final SpeedFragment fragment;
    final int position;

    ScrollToSpeedRunnable(SpeedFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.scaleView == null) {
            return;
        }
        fragment.scaleView.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultMid, position);
        fragment.updateDurationText();
    }
}
