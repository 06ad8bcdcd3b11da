package com.qihoo.wallet.plugin;

import android.content.DialogInterface;

/**
 * Cancelling the upgrade dialog closes the page.
 */
class ExitCancelListener implements DialogInterface.OnCancelListener {
    final PluginHostActivity activity;

    ExitCancelListener(PluginHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
