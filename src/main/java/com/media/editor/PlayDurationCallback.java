package com.media.editor;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;

/**
 * Answer of the discover-page duration report; only logged.
 */
class PlayDurationCallback extends HttpCallback {
    final MainActivity activity;

    PlayDurationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        CourseLogger.log("MainActivity", "duration reported " + response);
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("MainActivity", "duration report failed " + code + " " + message);
    }
}
