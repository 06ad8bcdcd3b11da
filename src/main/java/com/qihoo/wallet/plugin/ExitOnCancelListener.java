package com.qihoo.wallet.plugin;

import android.content.DialogInterface;

/**
 * Cancelling the error dialog closes the page.
 */
class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final PluginHostActivity activity;

    ExitOnCancelListener(PluginHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
