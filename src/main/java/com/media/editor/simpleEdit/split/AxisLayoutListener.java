/*
 * Sets up the frame strip once its scroll view has its first layout. It initializes the slide
 * view's loader from SplitAxisFragment's context, autoFit flag and SingleFrameLoader. It then
 * records the viewport width and redraws the frames.
 */
package com.media.editor.simpleEdit.split;

import android.view.ViewTreeObserver;

class AxisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SplitAxisFragment owner;

    AxisLayoutListener(SplitAxisFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.slideView.initLoader(owner.context, owner.autoFit, owner.axisState);
        // The listener removes itself right away, so later layout passes do not initialize the
        // loader again.
        owner.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // viewportWidth is a static field, so only the first layout that finds it at 0 measures
        // it. Later strips reuse that width.
        if (SplitVideoSlideView.viewportWidth == 0) {
            SplitVideoSlideView.viewportWidth = owner.scrollView.getMeasuredWidth();
            owner.slideView.getDataController().setViewWidth(SplitVideoSlideView.viewportWidth);
        }
        owner.slideView.refreshFrames();
        owner.slideView.invalidate();
    }
}
