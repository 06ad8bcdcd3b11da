/*
 * Runs on the UI thread when a download pauses. It returns the item to its idle look and hides the
 * wheel and overlay.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DownloadStatus;

/**
 * 重置下载任务
 */
class ResetDownloadTask implements Runnable {
    final DownloadProgressListener parent;

    ResetDownloadTask(DownloadProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Setting NONE makes the next tap start a new download through dispatchByStatus.
        parent.bean.setDownloadStatus(DownloadStatus.NONE);
        parent.iconView.setVisibility(View.VISIBLE);
        parent.progressWheel.setVisibility(View.GONE);
        parent.fragment.pageStateLayout.hideLoading();
    }
}
