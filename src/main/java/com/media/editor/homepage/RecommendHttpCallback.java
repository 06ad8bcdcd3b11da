package com.media.editor.homepage;

import com.media.editor.http.HttpCallback;

/**
 * Reply of one recommend list page: the page is parsed into the list; a failure ends the loading
 * state and shows the empty view when nothing is loaded yet.
 */
class RecommendHttpCallback extends HttpCallback {
    final RecommendFragment fragment;

    RecommendHttpCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (!fragment.isAdded()) {
            fragment.loadingMore = false;
            return;
        }
        fragment.parseVideoList(response);
    }

    @Override
    public void onFailure(int code, String message) {
        fragment.loadingMore = false;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.showFooter(false);
        if (fragment.videoList == null || fragment.videoList.size() == 0) {
            fragment.showEmptyView();
        }
    }
}
