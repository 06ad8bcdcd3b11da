/*
 * One-shot global-layout callback: on the first layout pass after the right spanner moves, it
 * unregisters itself, then lets SlowIntoControl.initSpannerData recompute both spanner positions.
 */
package com.media.editor.material.audio.slow;

import android.view.ViewTreeObserver;

class RightSpannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SlowIntoControl control;

    RightSpannerLayoutListener(SlowIntoControl control) {
        this.control = control;
    }

    @Override
    public void onGlobalLayout() {
        control.rightSpanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        control.initSpannerData();
    }

}
