package com.media.editor;

/**
 * Refreshes the discover feed of the home page; unless forced (1), only while the home page is
 * the page on top.
 */
class HomeRefreshRunnable implements Runnable {
    final MainActivity activity;
    final int force;

    HomeRefreshRunnable(MainActivity activity, int force) {
        this.activity = activity;
        this.force = force;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (force == 1 || activity.getTopFragment() == activity.getHomeFragment()) {
            activity.refreshHomeFeed();
        }
    }
}
