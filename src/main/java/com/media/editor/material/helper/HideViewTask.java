/*
 * Posted to the UI thread to hide the progress bar held by the given SubtitleFetchCallback, doing
 * nothing when that bar is null.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideViewTask implements Runnable {
    final SubtitleFetchCallback progressBar;

    HideViewTask(SubtitleFetchCallback progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        if (progressBar.progressBar != null) {
            progressBar.progressBar.setVisibility(View.GONE);
        }
    }


}
