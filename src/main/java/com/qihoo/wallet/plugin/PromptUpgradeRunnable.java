package com.qihoo.wallet.plugin;

import com.qihoo.wallet.plugin.core.Plugin;
import com.qihoo.wallet.plugin.core.PluginUpgradeTask;
import com.qihoo.wallet.plugin.core.PluginVersion;

/**
 * Posts the upgrade question to the host's UI thread.
 */
class PromptUpgradeRunnable implements Runnable {
    final PluginHostActivity activity;
    final PluginUpgradeTask task;
    final Plugin current;
    final PluginVersion newVersion;

    PromptUpgradeRunnable(PluginHostActivity activity, PluginUpgradeTask task, Plugin current, PluginVersion newVersion) {
        this.activity = activity;
        this.task = task;
        this.current = current;
        this.newVersion = newVersion;
    }

    @Override
    public void run() {
        activity.onPromptUpgradeUi(task, current, newVersion);
    }
}
