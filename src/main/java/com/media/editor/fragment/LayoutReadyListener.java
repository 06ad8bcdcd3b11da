/*
 * Runs after the first global layout of the selected-items panel: applies pending selected items,
 * or otherwise sizes the grid, then refreshes every folder strip. Waiting for layout matters
 * because updateSelected reads the panel's height.
 */
package com.media.editor.fragment;

import android.view.ViewTreeObserver;

import common.logger.Logger2;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaFolderFragment fragment;

    LayoutReadyListener(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.pendingItems.size() > 0) {
            fragment.updateSelected(fragment.pendingItems);
        } else {
            MaterialItem.updateGridLayout(fragment.selectsGrid, fragment.selectAdapter.getCount());
        }
        // Removing itself here keeps later layouts from reapplying pendingItems.
        fragment.selectedPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.notifyFolders();
        Logger2.info("Fragment_videos", "onGlobalLayout");
    }
}
