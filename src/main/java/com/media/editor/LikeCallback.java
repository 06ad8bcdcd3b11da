package com.media.editor;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;

/**
 * Answer of BaseHttp.likeVideo; the feed already shows the new state, so the result is only
 * logged.
 */
class LikeCallback extends HttpCallback {
    final MainActivity activity;

    LikeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        CourseLogger.log("MainActivity", "like answer " + response);
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("MainActivity", "like failed " + code + " " + message);
    }
}
