package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.PluginUpgradeTask;

/**
 * Posts a failed version check to the host's UI thread.
 */
class NetworkErrorRunnable implements Runnable {
    final PluginHostActivity activity;
    final PluginUpgradeTask task;

    NetworkErrorRunnable(PluginHostActivity activity, PluginUpgradeTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        activity.onNetworkErrorUi(task);
    }
}
