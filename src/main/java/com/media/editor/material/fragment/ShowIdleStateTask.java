/*
 * Returns a paused download's row to idle on the UI thread. The bean status goes to NONE, the
 * download icon returns and the progress wheel hides. Items whose vip flag is 1 get their vip icon
 * back.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DownloadStatus;

class ShowIdleStateTask implements Runnable {
    final DownloadCallback parent;

    ShowIdleStateTask(DownloadCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.bean.setDownloadStatus(DownloadStatus.NONE);
        parent.downloadIcon.setVisibility(View.VISIBLE);
        parent.progressView.setVisibility(View.GONE);
        if (parent.bean.getVip() == 1 && parent.vipIcon != null) {
            parent.vipIcon.setVisibility(View.VISIBLE);
        }
    }
}
