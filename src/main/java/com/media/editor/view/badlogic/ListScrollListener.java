/*
 * Scroll listener for the SwipeRefreshView's list. On every scroll it records the list's item
 * count and, when canLoadMore agrees, calls loadData; it does the same when scrolling goes idle.
 */
package com.media.editor.view.badlogic;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SwipeRefreshView swipeView;

    ListScrollListener(SwipeRefreshView swipeView) {
        this.swipeView = swipeView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && swipeView.canLoadMore()) {
            swipeView.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // totalCount feeds canLoadMore's last-item check, so it is stored before that call.
        swipeView.totalCount = totalItemCount;
        if (swipeView.canLoadMore()) {
            swipeView.loadData();
        }
    }
}
