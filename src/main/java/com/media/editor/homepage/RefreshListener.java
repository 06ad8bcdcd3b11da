/*
 * Connects RefreshHelper's callbacks to WatchHistoryFragment: a pull to refresh reloads the full
 * list through refreshList, and load-more is ignored.
 */
package com.media.editor.homepage;

import com.media.editor.helper.RefreshHelper;

class RefreshListener implements RefreshHelper.ActionSheetListener {
    final WatchHistoryFragment fragment;

    RefreshListener(WatchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshList();
    }

    @Override
    public void onLoadMore() {

    }
}
