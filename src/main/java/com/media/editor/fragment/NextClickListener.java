/*
 * Handles the next button of SelectItemsFragment: it checks that the first selected item's file
 * can be decoded as a bitmap and, if so, refreshes the watermark from the resolved path, then
 * closes the fragment through FragmentNavigator2.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.media.editor.helper.PathResolver;
import com.media.editor.util.BitmapLoader;

class NextClickListener implements View.OnClickListener {
    final SelectItemsFragment fragment;

    NextClickListener(SelectItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (SelectItemsFragment.selectedItems.size() > 0) {
            String imagePath = null;
            // isToday picks the list the stored index refers to, e.g. {isToday=false, index=4}
            // reads olderItems.get(4).
            if (SelectItemsFragment.selectedItems.get(0).isToday)
                imagePath = fragment.todayItems.get(SelectItemsFragment.selectedItems.get(0).index).path;
            else
                imagePath = fragment.olderItems.get(SelectItemsFragment.selectedItems.get(0).index).path;
            Bitmap bitmap = BitmapLoader.loadBitmap(imagePath, false);
            // A second attempt with the other flag value is made only when the first load returns
            // null.
            if (bitmap == null)
                bitmap = BitmapLoader.loadBitmap(imagePath, true);
            if (bitmap != null) {

                WatermarkFragment.refreshWatermark(PathResolver.getInstance().resolvePath(fragment.getContext()));
            }
        }

        // Reached on every click path, whether or not anything was selected or decoded.
        FragmentNavigator2.unregister(fragment);
    }
}
