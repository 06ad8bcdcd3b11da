/*
 * Runs on the UI thread after the download dialog is cancelled. It hides the progress wheel, shows
 * the download icon again and restores the vip icon when the bean's vip flag is 1.
 */
package com.media.editor.material.fragment;

import android.view.View;

class OnDownloadCancelTask implements Runnable {
    final DownloadCallback parent;

    OnDownloadCancelTask(DownloadCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.progressView.setVisibility(View.GONE);
        parent.downloadIcon.setVisibility(View.VISIBLE);
        if (parent.bean.getVip() == 1 && parent.vipIcon != null) {
            parent.vipIcon.setVisibility(View.VISIBLE);
        }
    }

}
