/*
 * Mirrors CommentAddRunnable for replies on the UI thread. A parsed reply is inserted under the
 * target at its position, success is toasted, the draft is moved as sent and the fragment is told;
 * a null reply shows the reply failure toast and moves the draft as unsent.
 */
package com.media.editor.detailpage;

import com.media.editor.R;
import com.media.editor.helper.ToastHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 添加回复到UI
 */
class ReplyAddRunnable implements Runnable {
    final DiscussItemReply reply;
    final ReplyResponseCallback parent;

    ReplyAddRunnable(ReplyResponseCallback p, DiscussItemReply r) {
        parent = p;
        reply = r;
    }

    @Override
    public void run() {
        if (reply != null) {
            parent.fragment.insertReplyItem(parent.position, parent.comment, reply);
            ToastHelper.showToastOnUi(parent.fragment.getActivity(), ResourceUtil.getString(R.string.comment_publish_success));
            parent.fragment.moveDraft(true, parent.position, parent.comment);
            parent.fragment.onCommentSent(parent.position, parent.comment, reply);
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.comment_reply_fail));
            parent.fragment.moveDraft(false, parent.position, parent.comment);
        }
    }
}
