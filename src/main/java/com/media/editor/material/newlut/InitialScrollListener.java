/*
 * One-shot layout listener that, once the card scroll view is laid out, scrolls to the owner's
 * selected group and selects its item.
 */
package com.media.editor.material.newlut;

import android.view.ViewTreeObserver;

class InitialScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewLutFragment owner;

    InitialScrollListener(NewLutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.cardScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A type index of 0 or less, or a negative item index, means there is nothing to restore;
        // the listener has already been removed above in every case.
        if (owner.selectedType <= 0 || owner.selectedItem < 0) {
            return;
        }
        owner.cardScrollView.scrollToGroupIndex(owner.selectedType, true);
        owner.cardScrollView.selectChildAt(owner.selectedType, owner.selectedItem, true);
    }
}
