/*
 * Waits for a split slot's views to finish layout and then positions the slot's content once. It
 * is registered on the item frame's view tree observer and removes itself after firing.
 */
package com.media.editor.simpleEdit;

import android.view.ViewTreeObserver;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;

class ExchangeSettingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Stays true once updatePos has run, so layout passes that arrive before the removal takes
     * effect do nothing.
     */
    boolean done;
    final SplitSingleData item;

    ExchangeSettingLayoutListener(final SplitSingleData splitSingleData) {
        this.item = splitSingleData;
        this.done = false;
    }

    @Override
    public void onGlobalLayout() {
        // Logged on every layout pass, including those that do not qualify.
        CourseLogger.log("dev02", "SplitSingleData-setExchangeSetting-01--parentView.getWidth()->" + this.item.itemFrame.getWidth() + "-parentView.getHeight()->" + this.item.itemFrame.getHeight());
        // Runs once, as soon as all views involved have been laid out.
        if (!this.done && this.item.sticker != null && this.item.itemFrame != null && this.item.itemFrame.getHeight() != 0 && this.item.playView != null && this.item.playView.getHeight() != 0 && this.item.editImage != null && this.item.editImage.getHeight() != 0) {
            CourseLogger.log("dev02", "SplitSingleData-setExchangeSetting-in--parentView.getWidth()->" + this.item.itemFrame.getWidth() + "-parentView.getHeight()->" + this.item.itemFrame.getHeight() + "-playView.getHeight()->" + this.item.playView.getHeight() + "-editView.getHeight()->" + this.item.editImage.getHeight());
            // All heights must be non-zero; for example, a pass where playView is still 0 high is
            // skipped and the listener waits for the next pass.
            this.done = true;
            this.item.updatePos();
            // The listener is removed from the same itemFrame observer that the check above reads
            // from.
            Tools.removeGlobalLayoutListener(this.item.itemFrame.getViewTreeObserver(), this);
        }
    }
}
