/*
 * Keeps a running horizontal offset for a RecyclerView: each scroll event subtracts its dx from
 * the scrollMarker of the CardItemRecycleView given at construction. State changes are only passed
 * to the superclass.
 */
package com.media.editor.view.cardrecycle;

import androidx.recyclerview.widget.RecyclerView;

class CardItemScrollListener extends RecyclerView.OnScrollListener {

    final CardItemRecycleView itemRecycleView;

    int scrollState;

    CardItemScrollListener(CardItemRecycleView itemRecycleView) {
        this.itemRecycleView = itemRecycleView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        itemRecycleView.scrollMarker -= dx;
    }
}
