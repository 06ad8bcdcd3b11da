/*
 * Runs on the UI thread after a publish response and applies its outcome. A parsed comment is
 * added to the list, a success toast is shown, the draft is moved as sent and the fragment is
 * told; a null comment shows the failure toast and moves the draft back as unsent.
 */
package com.media.editor.detailpage;

import com.media.editor.R;
import com.media.editor.helper.ToastHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 添加评论到UI
 */
class CommentAddRunnable implements Runnable {
    final DiscussItemComment comment;
    final CommentResponseCallback parent;

    CommentAddRunnable(CommentResponseCallback p, DiscussItemComment c) {
        parent = p;
        comment = c;
    }

    @Override
    public void run() {
        if (comment != null) {
            // An empty list first switches the page state to content, then the comment is added
            // directly with a full refresh; otherwise the new comment is inserted at the top.
            if (parent.fragment.adapter.getData().isEmpty()) {
                parent.fragment.pageStateLayout.showContent();
                parent.fragment.adapter.getData().add(comment);
                parent.fragment.adapter.notifyChanged();
            } else {
                parent.fragment.adapter.insert(0, comment);
            }
            ToastHelper.showToastOnUi(parent.fragment.getActivity(), ResourceUtil.getString(R.string.comment_publish_success));
            parent.fragment.moveDraft(true, parent.position, parent.comment);
            parent.fragment.onCommentSent(parent.position, parent.comment, this.comment);
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.comment_publish_fail));
            parent.fragment.moveDraft(false, parent.position, parent.comment);
        }
    }
}
