package com.qihoo.wallet.plugin;

import android.util.Log;

/**
 * Reports a plugin crash (host, plugin and system facts plus the stack trace).
 */
class LogUploadRunnable implements Runnable {
    final PluginHostActivity activity;
    final String data;
    final String description;

    LogUploadRunnable(PluginHostActivity activity, String data, String description) {
        this.activity = activity;
        this.data = data;
        this.description = description;
    }

    @Override
    public void run() {
        // There is no crash-report server for the plugin host: the report goes to the log.
        Log.e("WalletPluginCrash", description + "\n" + data);
    }
}
