/*
 * Runnable that passes the stored error to the host activity's handleCrash; onCrashed starts it on
 * a new worker thread.
 */
package com.qihoo.wallet.plugin;

final class CrashReportTask implements Runnable {
    private Throwable crashError;
    private PluginHostActivity hostActivity;

    CrashReportTask(PluginHostActivity activity, Throwable error) {
        this.hostActivity = activity;
        this.crashError = error;
    }

    @Override
    public final void run() {
        hostActivity.handleCrash(crashError);
    }
}
