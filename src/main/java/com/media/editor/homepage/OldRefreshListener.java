/*
 * Connects RefreshHelper's callbacks to WatchHistoryOldFragment: a pull to refresh reloads the
 * whole list through refreshList, while load-more requests are ignored.
 */
package com.media.editor.homepage;

import com.media.editor.helper.RefreshHelper;

class OldRefreshListener implements RefreshHelper.ActionSheetListener {
    final WatchHistoryOldFragment fragment;

    OldRefreshListener(WatchHistoryOldFragment fragment) {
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
