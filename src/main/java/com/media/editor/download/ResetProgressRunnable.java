/*
 * On the UI thread, deletes the temporary files and dismisses the progress dialog if present, with
 * no toast.
 */
package com.media.editor.download;

/**
 * 重置下载进度
 */
class ResetProgressRunnable implements Runnable {
    final MergeDownloadCallback parent;

    ResetProgressRunnable(MergeDownloadCallback c) {
        parent = c;
    }

    @Override
    public void run() {
        parent.callback.fragment.deleteTempFiles();
        if (parent.callback.fragment.downloader != null) {
            parent.callback.fragment.downloader.dismiss();
        }
    }
}
