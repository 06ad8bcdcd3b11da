/*
 * Maps the pull gestures onto the fragment: pull-to-refresh reloads from the first page, and
 * load-more fetches the page after lastId without clearing.
 */
package com.media.editor.pc;

import com.media.editor.helper.RefreshHelper;

class RefreshCallback implements RefreshHelper.ActionSheetListener {
    final PCMsgFragment fragment;

    RefreshCallback(PCMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        fragment.refresh();
    }

    @Override public void onLoadMore() {
        fragment.loadData(false);
    }
}
