package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.DownloadTask;

/**
 * Posts the start of a plugin download (total bytes) to the host's UI thread.
 */
class DownloadStartRunnable implements Runnable {
    final PluginHostActivity activity;
    final DownloadTask task;
    final long total;

    DownloadStartRunnable(PluginHostActivity activity, DownloadTask task, long total) {
        this.activity = activity;
        this.task = task;
        this.total = total;
    }

    @Override
    public void run() {
        activity.onDownloadStartUi(task, total);
    }
}
