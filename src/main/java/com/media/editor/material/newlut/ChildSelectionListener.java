/*
 * Forwards item clicks from the card scroll view to NewLutFragment.onItemClicked, passing the type
 * index, item index, view, selection state and scroll flag unchanged.
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.view.cardrecycle.CardScrollView;

class ChildSelectionListener implements CardScrollView.ItemClickListener {
    final NewLutFragment owner;

    ChildSelectionListener(NewLutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int typeIndex, int itemIndex, View itemView, boolean selected, boolean smoothScroll) {
        owner.onItemClicked(typeIndex, itemIndex, itemView, selected, smoothScroll);
    }
}
