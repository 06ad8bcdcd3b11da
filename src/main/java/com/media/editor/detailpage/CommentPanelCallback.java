/*
 * Connects the list's refresh and load-more actions to the fragment's loading methods.
 */
package com.media.editor.detailpage;

import com.media.editor.helper.RefreshHelper;

/**
 * 评论列表刷新与加载更多回调
 */
class CommentPanelCallback implements RefreshHelper.ActionSheetListener {
    final CommentListFragment fragment;

    CommentPanelCallback(CommentListFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        // The page number and adapter are reset before loading, so the reload starts at page one
        // into an empty list.
        fragment.pageNumber = 1;
        fragment.adapter.clear();
        fragment.loadComments();
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
