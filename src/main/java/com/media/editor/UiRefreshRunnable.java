package com.media.editor;

/**
 * Runs MainActivity.runUiRefresh on the UI thread: the discover feed is loaded again.
 */
class UiRefreshRunnable implements Runnable {
    final MainActivity activity;

    UiRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshHomeFeed();
        }
    }
}
