package com.media.editor.homepage;

import com.media.editor.http.HttpCallback;

import common.logger.Logger2;

/**
 * Callback of the recommend list's statistics reports (play count, play duration): the answer is
 * not needed, a failure is only logged.
 */
class RecommendSilentHttpCallback extends HttpCallback {
    final RecommendFragment fragment;

    RecommendSilentHttpCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onFailure(int code, String message) {
        Logger2.debug(RecommendFragment.TAG, "reportStat failed: " + code + " " + message);
    }
}
