/*
 * Applies the aspect ratio of a tapped label and scrolls the ratio row toward the end that holds
 * it. It then restyles every label so only the tapped one shows the selected background and opaque
 * white text.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.media.editor.Course.CourseLogger;

class ScaleItemClickListener implements View.OnClickListener {
    final OutlineSelectionCallback owner;
    final HorizontalScrollView scrollView;
    ScaleItemClickListener(OutlineSelectionCallback owner, HorizontalScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }
    @Override
    public void onClick(View v) {
        CourseLogger.log("dev02", "TopVPAdapter-initScaleView-onClick-v->" + v);
        // createScaleView sets the tag to the ScaleOption. A failed cast is printed and leaves
        // scaleItem null, so nothing else happens.
        OutlineSelectionCallback.ScaleOption scaleItem = null;
        try {
            scaleItem = (OutlineSelectionCallback.ScaleOption) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scaleItem != null && scaleItem.scaleState != null) {
            owner.scaleAdapter.applyScale(scaleItem.scaleState);
            // Indexes 3 and 4 (3:4 and 4:3) sit at the right. The oversized x makes smoothScrollTo
            // stop at the maximum scroll position, while the other indexes scroll back to the
            // start.
            if (scaleItem.index > 2) {
                scrollView.smoothScrollTo(1000000, 0);
            } else {
                scrollView.smoothScrollTo(0, 0);
            }
            // Selection is compared by reference, so each ScaleOption must appear in owner.items
            // only once.
            for (OutlineSelectionCallback.ScaleOption item : owner.items) {
                if (item == scaleItem) {
                    item.labelView.setBackground(item.selectedBackground);
                    item.labelView.setTextColor(0xffffffff);
                } else {
                    item.labelView.setBackground(item.normalBackground);
                    item.labelView.setTextColor(0x80FFFFFF);
                }
            }
        }
    }
}
