/*
 * Hides the progress bar held by the given SubtitleFetchCallback when run, doing nothing if that
 * field is null; the caller decides which thread runs it.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ProgressBar;

class HideViewRunnable2 implements Runnable {
    final SubtitleFetchCallback callback;

    HideViewRunnable2(SubtitleFetchCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        ProgressBar progressBar = this.callback.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
