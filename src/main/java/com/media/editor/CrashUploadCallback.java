package com.media.editor;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;

/**
 * Answer of BaseHttp.uploadCrashLog; the result is only logged.
 */
class CrashUploadCallback extends HttpCallback {
    final MainActivity activity;

    CrashUploadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        CourseLogger.log("MainActivity", "crash log uploaded " + response);
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("MainActivity", "crash log upload failed " + code + " " + message);
    }
}
