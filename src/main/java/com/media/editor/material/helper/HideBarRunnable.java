/*
 * Hides a SubtitleResponseHandler's progress bar when run on the UI thread, and skips a handler
 * that has no bar.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideBarRunnable implements Runnable {
    final SubtitleResponseHandler target;

    HideBarRunnable(SubtitleResponseHandler target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target.progressBar != null) {
            target.progressBar.setVisibility(View.GONE);
        }
    }
}
