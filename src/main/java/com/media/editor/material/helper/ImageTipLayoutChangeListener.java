package com.media.editor.material.helper;

import android.view.View;

/**
 * Re-positions a shown image tip whenever its anchor view is laid out again (moved or resized),
 * so the tip stays next to the anchor. A tip that is not on screen is left alone.
 */
class ImageTipLayoutChangeListener implements View.OnLayoutChangeListener {
    final ImageTipHelper tipHelper;

    ImageTipLayoutChangeListener(ImageTipHelper helper) {
        this.tipHelper = helper;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!tipHelper.enabled || tipHelper.tipContainer == null || tipHelper.tipContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        // measured anew once the layout pass is done (AnchorMeasureRunnable)
        v.post(new AnchorMeasureRunnable(this));
    }
}
