package com.media.editor.homepage.recommend;

import com.media.editor.http.HttpCallback;

/**
 * Upload result of the discover play duration; both outcomes are ignored.
 */
class DiscoverDurationCallback extends HttpCallback {
    final FloatControl host;

    DiscoverDurationCallback(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
