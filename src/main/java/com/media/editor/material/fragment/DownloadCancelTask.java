/*
 * Runs on the UI thread after the confirmation dialog is cancelled. It hides the cell's progress
 * wheel and shows its download icon again.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 下载取消任务
 */
class DownloadCancelTask implements Runnable {
    final DownloadProgressListener parent;

    DownloadCancelTask(DownloadProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.progressWheel.setVisibility(View.GONE);
        parent.iconView.setVisibility(View.VISIBLE);
    }
}
