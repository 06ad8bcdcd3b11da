/*
 * Runs on the UI thread after a download finishes. It hides the finished row's progress view
 * through the owning listener's holder, then redraws the whole adapter so the bean's LOADED status
 * shows.
 */
package com.media.editor.material.helper;

import android.view.View;

class NotifyAdapterRunnable implements Runnable {
    final DownloadProgressListener owner;

    NotifyAdapterRunnable(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.holder.progressView.setVisibility(View.GONE);
        this.owner.adapter.notifyDataSetChanged();
    }
}
