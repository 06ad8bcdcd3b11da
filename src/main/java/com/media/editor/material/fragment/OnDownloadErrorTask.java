/*
 * Returns a row to its downloadable look after a failed download. The download icon is shown, the
 * progress wheel is hidden, and the vip icon comes back when the bean's vip flag is 1.
 */
package com.media.editor.material.fragment;

import android.view.View;

class OnDownloadErrorTask implements Runnable {
    final DownloadCallback parent;

    OnDownloadErrorTask(DownloadCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.downloadIcon.setVisibility(View.VISIBLE);
        parent.progressView.setVisibility(View.GONE);
        if (parent.bean.getVip() == 1 && parent.vipIcon != null) {
            parent.vipIcon.setVisibility(View.VISIBLE);
        }
    }

}
