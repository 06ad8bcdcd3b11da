package com.media.editor.material.helper;

import android.view.View;

/**
 * Re-positions a shown credit tip whenever its anchor view is laid out again (moved or resized),
 * so the arrow keeps pointing at the anchor. A tip that is not on screen is left alone.
 */
class CreditTipLayoutChangeListener implements View.OnLayoutChangeListener {
    final CreditTaskTipHelper helper;

    CreditTipLayoutChangeListener(CreditTaskTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!helper.enabled || helper.container == null || helper.container.getVisibility() != View.VISIBLE) {
            return;
        }
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        // laid out anew once the layout pass is done (ShowLayoutTask)
        v.post(new ShowLayoutTask(this));
    }
}
