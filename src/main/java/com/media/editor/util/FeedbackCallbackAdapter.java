/*
 * Adapts HTTP upload events to a CrashLogUtil.ProgressCallback, which may be null. It deletes the
 * local crash logs once the upload reports completion or failure, so they are removed whichever
 * way the transfer ends.
 */
package com.media.editor.util;

import com.media.editor.http.HttpClient2;
import common.logger.Logger2;

final class FeedbackCallbackAdapter implements HttpClient2.HttpListener {
    final CrashLogUtil.ProgressCallback callback;


    FeedbackCallbackAdapter(CrashLogUtil.ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(long currSize, long totalSize, boolean completed) {
        if (callback != null) {
            callback.onProgress(currSize, totalSize, completed);
        }
        if (completed) {
            CrashLogUtil.clearLogFiles();
        }
    }

    @Override
    public void onFailure(String info) {
        if (callback != null) {
            callback.onFailure(info);
        }
        Logger2.log("Tobin", "feedback:onFailure:" + info);
        CrashLogUtil.clearLogFiles();
    }
}
