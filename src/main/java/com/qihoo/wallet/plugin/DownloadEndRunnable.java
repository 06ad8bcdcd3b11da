package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.DownloadTask;

/**
 * Posts the end of a plugin download to the host's UI thread.
 */
class DownloadEndRunnable implements Runnable {
    final PluginHostActivity activity;
    final DownloadTask task;

    DownloadEndRunnable(PluginHostActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        activity.onDownloadEndUi(task);
    }
}
