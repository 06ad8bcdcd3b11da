/*
 * Tracks the owning MCardRecycleView's horizontal position by subtracting each dx the RecyclerView
 * reports from its totalScrollX; for example, callbacks with dx 30 and -10 lower the total by 20.
 */
package com.media.editor.view.cardrecycle;

import androidx.recyclerview.widget.RecyclerView;

class MCardScrollListener extends RecyclerView.OnScrollListener {
    final MCardRecycleView recycleView;

    int scrollState;

    MCardScrollListener(MCardRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //totalScrollX向左为负
        recycleView.totalScrollX -= dx;


    }
}
