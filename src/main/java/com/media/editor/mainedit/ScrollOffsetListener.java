/*
 * Scroll listener that keeps TMRecycleView.scrollOffset as the negated sum of vertical scroll
 * deltas. For example, scrolling down 30 px and then up 10 px moves it from 0 to -20.
 */
package com.media.editor.mainedit;

import androidx.recyclerview.widget.RecyclerView;

class ScrollOffsetListener extends RecyclerView.OnScrollListener {

    int lastState;
    final TMRecycleView recyclerView;

    ScrollOffsetListener(TMRecycleView recycleView) {
        this.recyclerView = recycleView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.recyclerView.scrollOffset -= dy;
    }
}
