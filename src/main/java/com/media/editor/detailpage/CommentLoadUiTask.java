/*
 * Applies a parsed comment page on the UI thread, refreshing the shown comment count first. Items
 * from page 1 replace the list and switch the layout to content, and items from later pages are
 * appended. An empty page 1 clears the list and shows the empty state, while an empty later page
 * only toasts that there is no more.
 */
package com.media.editor.detailpage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.List;

class CommentLoadUiTask implements Runnable {
    final CommentLoadCallback parent;
    final CommentReturnData data;
    final List items;

    CommentLoadUiTask(CommentLoadCallback parent, CommentReturnData data, List items) {
        this.parent = parent;
        this.data = data;
        this.items = items;
    }

    @Override
    public void run() {
        parent.fragment.updateCommentCount(data.getCommentCount());
        if (items != null && !items.isEmpty()) {
            if (parent.fragment.pageNumber == 1) {
                parent.fragment.pageStateLayout.showContent();
                parent.fragment.adapter.setItems(items);
            } else {
                parent.fragment.adapter.appendItems(items);
            }
            // isLoadMore becomes true after any non-empty page and after an empty first page, but
            // stays unchanged after an empty later page.
            parent.fragment.isLoadMore = true;
            return;
        }
        if (parent.fragment.pageNumber == 1) {
            parent.fragment.adapter.clear();
            parent.fragment.pageStateLayout.showEmpty();
            parent.fragment.isLoadMore = true;
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_more2));
        }
    }
}
