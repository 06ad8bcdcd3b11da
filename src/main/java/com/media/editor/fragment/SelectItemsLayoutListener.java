/*
 * One-shot layout callback for the selected-items panel. It removes itself on the first call and
 * sizes the selection grid to its adapter's item count. When items are already selected, it also
 * starts a 300 ms ItemFadeAnimation on the bottom area.
 */
package com.media.editor.fragment;

import android.view.ViewTreeObserver;

class SelectItemsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Fragment_SelectItems owner;

    SelectItemsLayoutListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first means later layout passes neither resize the grid again nor
        // restart the animation.
        owner.selectedPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        MaterialItem.updateGridHeight(owner.selectsGrid, owner.selectAdapter.getCount());
        if (owner.selectedItems.size() > 0) {
            owner.bottomArea.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(owner.bottomArea, 300, 0));
        }
    }
}
