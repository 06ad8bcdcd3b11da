package com.media.editor;

/**
 * Shortly after start-up: handles a start from a notification (the intent's "from_notification"
 * bundle).
 */
class PostInitRunnable implements Runnable {
    final MainActivity activity;

    PostInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.handleNotificationIntent();
        }
    }
}
