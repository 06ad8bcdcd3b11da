/*
 * Handles the response to posting a reply: the body is parsed into a DiscussItemReply and
 * ReplyAddRunnable applies it on the UI thread, while network failures go to ReplyFailRunnable
 * with the message.
 */
package com.media.editor.detailpage;

import com.media.editor.util.JsonUtils2;

/**
 * 评论添加回复回调
 */
class ReplyResponseCallback extends CommentCallback {
    final CommentListFragment fragment;
    final int position;
    final DiscussItemCommentAndReplyCommon comment;

    ReplyResponseCallback(CommentListFragment f, int pos, DiscussItemCommentAndReplyCommon s) {
        fragment = f;
        position = pos;
        comment = s;
    }

    @Override
    public void onResponse(String response) {
        // Late responses that arrive after the activity is gone or finishing are dropped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // A parse exception leaves this null, which ReplyAddRunnable reports as a failed reply.
        DiscussItemReply reply = null;
        try {
            reply = JsonUtils2.fromJson(response, DiscussItemReply.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.getActivity().runOnUiThread(new ReplyAddRunnable(this, reply));
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new ReplyFailRunnable(this, errorMsg));
        }
    }
}
