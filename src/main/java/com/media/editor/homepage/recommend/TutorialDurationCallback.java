package com.media.editor.homepage.recommend;

import com.media.editor.http.HttpCallback;

/**
 * Upload result of the tutorial play duration; both outcomes are ignored.
 */
class TutorialDurationCallback extends HttpCallback {
    final FloatControl host;

    TutorialDurationCallback(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
