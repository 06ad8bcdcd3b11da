package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.DownloadTask;

/**
 * Posts download progress (bytes) to the host's UI thread.
 */
class ProgressUpdateRunnable implements Runnable {
    final PluginHostActivity activity;
    final DownloadTask task;
    final long total;
    final long current;

    ProgressUpdateRunnable(PluginHostActivity activity, DownloadTask task, long total, long current) {
        this.activity = activity;
        this.task = task;
        this.total = total;
        this.current = current;
    }

    @Override
    public void run() {
        activity.onPostProgressUi(task, total, current);
    }
}
