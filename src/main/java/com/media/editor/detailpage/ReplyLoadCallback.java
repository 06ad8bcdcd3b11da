/*
 * Handles the reply list for one comment. When the activity is gone nothing happens; otherwise the
 * JSON is parsed on the calling thread and ReplyLoadUiTask inserts the replies under that comment
 * on the UI thread. Unparsable data and a failed request both post ReplyLoadErrorTask instead.
 */
package com.media.editor.detailpage;

import com.media.editor.util.JsonUtils2;

import java.util.List;

class ReplyLoadCallback extends CommentCallback {
    final CommentListFragment fragment;
    final DiscussItemComment comment;

    ReplyLoadCallback(CommentListFragment fragment, DiscussItemComment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        ReplyReturnData returnData = JsonUtils2.fromJson(response, ReplyReturnData.class);
        // A null parse result is handled like a failed request, so the comment still gets an
        // insertReplies call.
        if (returnData == null) {
            fragment.getActivity().runOnUiThread(new ReplyLoadErrorTask(this));
            return;
        }
        List<DiscussItemReply> replyList = returnData.getList();
        fragment.getActivity().runOnUiThread(new ReplyLoadUiTask(this, replyList));
    }

    @Override
    public void onFailure(int statusCode, String error) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.getActivity().runOnUiThread(new ReplyLoadErrorTask(this));
    }
}
