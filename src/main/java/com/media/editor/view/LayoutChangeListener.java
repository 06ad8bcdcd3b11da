/*
 * One-shot global-layout callback for a MaskFrameLayout. On the first layout pass it unregisters
 * itself from the centre point view's tree observer and then calls replayTouch on the layout.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public boolean attached;
    final MaskFrameLayout maskLayout;

    LayoutChangeListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
        attached = false;
    }

    @Override
    public void onGlobalLayout() {
        // The flag is set before the try, so later callbacks do nothing even if removal throws.
        // replayTouch therefore runs at most once.
        if (!attached) {
            attached = true;
            try {
                Tools.removeGlobalLayoutListener(maskLayout.centrePoint.getViewTreeObserver(), this);
                maskLayout.replayTouch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
