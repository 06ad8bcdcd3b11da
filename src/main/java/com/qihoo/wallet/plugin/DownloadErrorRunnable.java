package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.DownloadTask;

/**
 * Posts a download error to the host's UI thread.
 */
class DownloadErrorRunnable implements Runnable {
    final PluginHostActivity activity;
    final DownloadTask task;

    DownloadErrorRunnable(PluginHostActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        activity.onErrorUi(task);
    }
}
