package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.DownloadTask;

/**
 * Posts the download cancel to the host's UI thread.
 */
class DownloadCancelRunnable implements Runnable {
    final PluginHostActivity activity;
    final DownloadTask task;

    DownloadCancelRunnable(PluginHostActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        activity.onCancelledUi(task);
    }
}
