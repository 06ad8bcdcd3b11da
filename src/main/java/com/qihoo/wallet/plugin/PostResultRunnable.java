package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.PluginUpgradeTask;

/**
 * Posts the install result of a plugin to the host's UI thread.
 */
class PostResultRunnable implements Runnable {
    final PluginHostActivity activity;
    final PluginUpgradeTask task;
    final boolean successful;
    final String reason;

    PostResultRunnable(PluginHostActivity activity, PluginUpgradeTask task, boolean successful, String reason) {
        this.activity = activity;
        this.task = task;
        this.successful = successful;
        this.reason = reason;
    }

    @Override
    public void run() {
        activity.onPostResultUi(task, successful, reason);
    }
}
