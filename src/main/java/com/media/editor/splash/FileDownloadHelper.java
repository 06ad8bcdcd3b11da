/*
 * Drives one FileDownloader task per helper instance: download checks its arguments, remembers the
 * target path and starts a new task, while pause and start act on that stored task. Before a
 * successful download call, pause and start find no task and do nothing, apart from start setting
 * the flag.
 */
package com.media.editor.splash;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

public class FileDownloadHelper {
    private static final String TAG = "FileDownloadHelper";

    private String path;
    private boolean started;
    private BaseDownloadTask task;

    public boolean isStarted() {
        return started;
    }

    /**
     * Resumes only when reuse() reports the task could be reset for another run; the started flag
     * is set either way.
     */
    public void start() {
        started = true;
        if (task != null && !TextUtils.isEmpty(path) && task.reuse()) {
            task.start();
        }
    }

    public void pause() {
        if (task != null && !TextUtils.isEmpty(path)) {
            FileDownloader.getImpl().pause(task.getId());
        }
    }

    public void download(Context context, String videoUrl, String path, final DownloadListener2 listener) {
        // A missing argument reports onError with a null throwable and leaves the previous task
        // untouched.
        if (context == null || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onError(null);
            }
            return;
        }

        this.path = path;
        // Force re-download fetches the file even when one already exists at the path; events
        // reach the listener through FileDownloadCallback.
        task = FileDownloader.getImpl().create(videoUrl).setPath(path).setSyncCallback(false).setForceReDownload(true).setListener(new FileDownloadCallback(this, listener, path, context));
        task.start();
    }

    public interface DownloadListener2 {
        void onCompleted();

        void onError(Throwable e);

        void onPaused(long soFarBytes, long totalBytes);

        void onPending(long soFarBytes, long totalBytes);

        void onProgress(long soFarBytes, long totalBytes, int progress);

        void onRetry();

        void onStarted();

        void onWarn();
    }

}
