package com.qihoo.wallet.plugin;

import android.content.DialogInterface;

import com.qihoo.wallet.plugin.core.PluginUpgradeTask;

/**
 * "Cancel" in the upgrade dialog: no download; without an installed plugin the page closes.
 */
class UpgradeDeclineListener implements DialogInterface.OnClickListener {
    final PluginHostActivity activity;
    final PluginUpgradeTask task;

    UpgradeDeclineListener(PluginHostActivity activity, PluginUpgradeTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.confirmUpgrade(false);
        dialog.dismiss();
        if (!activity.isUpgradePlugin) {
            activity.finish();
        }
    }
}
