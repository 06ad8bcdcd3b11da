package com.media.editor.fragment;

import android.view.ViewTreeObserver;

class SelectItemsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Fragment_SelectItems owner;

    SelectItemsLayoutListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the count refresh and fade run once, on the first layout pass only.
        owner.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ClipModel.updateCount(owner.selectedList, owner.adapter.getCount());
        if (owner.pendingList.size() > 0) {
            // The fade starts only when something is pending. An empty pending list leaves the
            // view as it is.
            owner.animView.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(owner.animView, 300, 0));
        }
    }
}
