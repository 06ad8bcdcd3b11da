package com.media.editor.homepage;

import com.media.editor.http.HttpCallback;

import common.logger.Logger2;

/**
 * Callback of the home page's statistics reports: the answer is not needed, a failure is only
 * logged.
 */
class HomePageSilentHttpCallback extends HttpCallback {
    final HomePageFragment fragment;

    HomePageSilentHttpCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onFailure(int code, String message) {
        Logger2.debug("HomePageFragment", "reportStat failed: " + code + " " + message);
    }
}
