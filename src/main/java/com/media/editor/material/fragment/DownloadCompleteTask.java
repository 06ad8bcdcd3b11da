/*
 * Runs on the UI thread after a download finishes. It hides the wheel and the loading overlay,
 * then applies the file.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 下载完成任务
 */
class DownloadCompleteTask implements Runnable {
    final DownloadProgressListener parent;

    DownloadCompleteTask(DownloadProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.progressWheel.setVisibility(View.GONE);
        parent.fragment.pageStateLayout.hideLoading();
        // completed() has already marked the bean LOADED with its path, so later taps apply the
        // file directly.
        parent.fragment.applyMaterial(parent.bean, parent.filePath);
    }
}
