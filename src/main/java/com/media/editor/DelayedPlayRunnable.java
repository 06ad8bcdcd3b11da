package com.media.editor;

/**
 * Open type 3 of a start intent (a template category): opens the template list once the shell
 * is up.
 */
class DelayedPlayRunnable implements Runnable {
    final MainActivity activity;
    final String categoryId;

    DelayedPlayRunnable(MainActivity activity, String categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.openTemplateList("push_" + categoryId);
    }
}
