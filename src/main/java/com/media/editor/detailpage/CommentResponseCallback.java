/*
 * Handles the response to publishing a comment. The body is parsed into a DiscussItemComment
 * before the UI thread is involved, and CommentAddRunnable applies it on the UI thread; network
 * failures go to CommentFailRunnable with the server's message.
 */
package com.media.editor.detailpage;

import com.media.editor.util.JsonUtils2;

/**
 * 发表评论结果回调
 */
class CommentResponseCallback extends CommentCallback {
    final DiscussItemCommentAndReplyCommon comment;
    final int position;
    final CommentListFragment fragment;

    CommentResponseCallback(CommentListFragment f, int pos, DiscussItemCommentAndReplyCommon s) {
        fragment = f;
        position = pos;
        comment = s;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Stays null if parsing throws, so CommentAddRunnable takes its failure branch instead of
        // this method reporting the error itself.
        DiscussItemComment newComment = null;
        try {
            newComment = JsonUtils2.fromJson(response, DiscussItemComment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.getActivity().runOnUiThread(new CommentAddRunnable(this, newComment));
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new CommentFailRunnable(this, errorMsg));
        }
    }
}
