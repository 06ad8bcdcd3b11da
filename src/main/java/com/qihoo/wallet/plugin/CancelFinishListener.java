package com.qihoo.wallet.plugin;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog closes the page.
 */
class CancelFinishListener implements DialogInterface.OnCancelListener {
    final PluginHostActivity activity;

    CancelFinishListener(PluginHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
