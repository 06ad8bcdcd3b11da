/*
 * Handles the server reply for one page of comments. If the host activity is gone the reply is
 * dropped; otherwise the JSON is parsed on the calling thread, hasMore is recorded and the adapter
 * builds the list items. The result then goes to CommentLoadUiTask, or a failure goes to
 * CommentLoadErrorTask, on the UI thread. isLoadingPage is cleared on every path so the fragment
 * can ask for a page again.
 */
package com.media.editor.detailpage;

import com.media.editor.util.JsonUtils2;

import java.util.List;

class CommentLoadCallback extends CommentCallback {
    final CommentListFragment fragment;
    /**
     * Only the value 1 counts: buildItems is told this load is a refresh only when refresh equals
     * 1.
     */
    final int refresh;

    CommentLoadCallback(CommentListFragment fragment, int refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(String response) {
        // A null or finishing activity leaves nothing to post UI work to, so the reply is dropped
        // after clearing the loading flag.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            fragment.isLoadingPage = false;
            return;
        }
        CommentReturnData returnData = JsonUtils2.fromJson(response, CommentReturnData.class);
        // Unparsable data ends the load silently here; no error state or toast is shown for it.
        if (returnData == null) {
            fragment.isLoadingPage = false;
            return;
        }
        // hasMore is stored before buildItems runs, so the adapter gets the same value the
        // fragment keeps.
        fragment.hasMore = returnData.hasMore();
        List<DiscussItemComment> commentList = returnData.getList();
        List<DiscussItemBase> items = fragment.adapter.buildItems(commentList, fragment.hasMore, refresh == 1);
        // The flag is cleared before the UI task is posted, so a new load may start while that
        // task is still queued.
        fragment.isLoadingPage = false;
        fragment.getActivity().runOnUiThread(new CommentLoadUiTask(this, returnData, items));
    }

    @Override
    public void onFailure(int statusCode, String error) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            fragment.isLoadingPage = false;
            return;
        }
        fragment.isLoadingPage = false;
        fragment.getActivity().runOnUiThread(new CommentLoadErrorTask(this));
    }
}
