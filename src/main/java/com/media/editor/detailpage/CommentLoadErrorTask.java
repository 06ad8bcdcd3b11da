/*
 * Reports a failed comment load on the UI thread. A failure on page 1 empties the list and shows
 * the error state, while a failure on any later page only shows a short retry toast and leaves the
 * loaded items in place.
 */
package com.media.editor.detailpage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class CommentLoadErrorTask implements Runnable {
    final CommentLoadCallback parent;

    CommentLoadErrorTask(CommentLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.fragment.pageNumber == 1) {
            parent.fragment.adapter.clear();
            parent.fragment.pageStateLayout.showError();
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.load_error_retry));
        }
    }
}
