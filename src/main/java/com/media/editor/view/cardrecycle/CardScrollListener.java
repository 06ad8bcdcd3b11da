/*
 * Tracks the owning CardRecycleView's horizontal position by subtracting every dx the RecyclerView
 * reports from its scrollMarker; for example, callbacks with dx 10, 10 and -5 lower the marker by
 * 15.
 */
package com.media.editor.view.cardrecycle;

import androidx.recyclerview.widget.RecyclerView;

class CardScrollListener extends RecyclerView.OnScrollListener {
    final CardRecycleView recycleView;

    int scrollState;

    CardScrollListener(CardRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //scrollMarker向左为负
        recycleView.scrollMarker -= dx;


    }
}
