/*
 * Handles the first response of a publish. The "sensitive" flag is read from the JSON body and
 * handed to PublishResultRunnable on the UI thread, which submits the comment only when the flag
 * is 0. Parse errors and network failures both end in NetErrorToastRunnable.
 */
package com.media.editor.detailpage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论回调
 */
class CommentPublishCallback extends CommentCallback {
    final CommentListFragment fragment;
    final int position;
    final String content;
    final DiscussItemCommentAndReplyCommon comment;

    CommentPublishCallback(CommentListFragment f, String text, int pos, DiscussItemCommentAndReplyCommon target) {
        fragment = f;
        content = text;
        position = pos;
        comment = target;
    }

    @Override
    public void onResponse(String response) {
        // Responses that arrive after the activity is gone or finishing are dropped, because the
        // UI work needs a live activity.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        try {
            JSONObject res = new JSONObject(response);
            // A missing key counts as 0, the value that lets the comment be submitted.
            int status = res.optInt("sensitive", 0);
            fragment.getActivity().runOnUiThread(new PublishResultRunnable(this, res, status));
        } catch (JSONException e) {
            // A body that is not JSON is logged, and the user sees the network toast.
            e.printStackTrace();
            fragment.getActivity().runOnUiThread(new NetErrorToastRunnable(this));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.getActivity().runOnUiThread(new NetErrorToastRunnable(this));
    }
}
