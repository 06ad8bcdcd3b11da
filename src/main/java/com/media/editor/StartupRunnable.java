package com.media.editor;

/**
 * Three seconds after start-up: launch statistics, LUT list, player config and ad votes.
 */
class StartupRunnable implements Runnable {
    final MainActivity activity;

    StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.logLaunchStats();
        }
    }
}
