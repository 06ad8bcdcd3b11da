package com.qihoo.wallet.plugin;

import android.content.DialogInterface;

import com.qihoo.wallet.plugin.core.PluginUpgradeTask;
import com.qihoo.wallet.plugin.core.PluginVersion;

/**
 * "Download" in the upgrade dialog: shows the download progress and lets the task download.
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final PluginHostActivity activity;
    final PluginUpgradeTask task;
    final PluginVersion newVersion;

    UpgradeConfirmListener(PluginHostActivity activity, PluginUpgradeTask task, PluginVersion newVersion) {
        this.activity = activity;
        this.task = task;
        this.newVersion = newVersion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showDownloadingDialog(newVersion.getSize(), 0);
        task.confirmUpgrade(true);
    }
}
