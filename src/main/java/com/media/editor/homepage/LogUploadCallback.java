/*
 * Receives events from CrashLogUtil.upload and moves each result onto the UI thread, where
 * UploadSuccessTask or UploadFailTask shows a toast.
 */
package com.media.editor.homepage;

import com.media.editor.util.CrashLogUtil;

import common.ThreadUtils2;

class LogUploadCallback implements CrashLogUtil.ProgressCallback {
    final LogUploadTask task;

    LogUploadCallback(LogUploadTask logUploadTask) {
        this.task = logUploadTask;
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
        // Intermediate progress reports are ignored; only the call with done set triggers the
        // success toast.
        if (done) {
            ThreadUtils2.runOnUiThread(new UploadSuccessTask(LogUploadCallback.this));
        }
    }

    @Override
    public void onFailure(String msg) {
        ThreadUtils2.runOnUiThread(new UploadFailTask(LogUploadCallback.this, msg));
    }
}
