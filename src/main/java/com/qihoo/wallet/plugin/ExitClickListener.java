package com.qihoo.wallet.plugin;

import android.content.DialogInterface;

/**
 * "OK" in the error dialog closes the page.
 */
class ExitClickListener implements DialogInterface.OnClickListener {
    final PluginHostActivity activity;

    ExitClickListener(PluginHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
