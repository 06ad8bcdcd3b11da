/*
 * Finishes setting up the music slide strip after the first layout pass. It enables drawing and
 * initialises the strip's controller. It also fills in a missing view width from the measured
 * scroll panel, then redraws the slide and time views.
 */
package com.media.editor.simpleEdit.split;

import android.view.ViewTreeObserver;

class MusicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SplitFrameHost owner;
    MusicLayoutListener(SplitFrameHost owner) {
        this.owner = owner;
    }
    @Override
    public void onGlobalLayout() {
        owner.slideView.setWillNotDraw(false);
        owner.slideView.initController(owner.getContext());
        // The listener removes itself on its first call, so this setup runs once per registration.
        owner.scrollPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A width of 0 means none was set before. The scroll panel's measured width is then used
        // and also pushed into the data controller.
        if (owner.slideView.viewWidth == 0) {
            owner.slideView.viewWidth = owner.scrollPanel.getMeasuredWidth();
            owner.slideView.getDataController().setViewWidth(owner.slideView.viewWidth);
        }
        owner.slideView.updateSlideFrames();
        owner.slideView.invalidate();
        owner.timeView.invalidate();
    }
}
