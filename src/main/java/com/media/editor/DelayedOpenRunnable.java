package com.media.editor;

import com.media.editor.widget.WebViewFragment;

/**
 * Open type 1 of a start intent: shows the target URL in the H5 page once the shell is up.
 */
class DelayedOpenRunnable implements Runnable {
    final MainActivity activity;
    final String url;

    DelayedOpenRunnable(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        WebViewFragment.openWebPage(activity, url);
    }
}
