/*
 * Runs on the UI thread after a failed download. It restores the download icon and clears the
 * wheel and overlay; the bean was reset to NONE, so a tap retries.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 下载错误任务
 */
class DownloadErrorTask implements Runnable {
    final DownloadProgressListener parent;

    DownloadErrorTask(DownloadProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.iconView.setVisibility(View.VISIBLE);
        parent.progressWheel.setVisibility(View.GONE);
        parent.fragment.pageStateLayout.hideLoading();
    }
}
