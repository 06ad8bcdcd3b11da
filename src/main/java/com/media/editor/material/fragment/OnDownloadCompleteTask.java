/*
 * Runs on the UI thread when a light-effect download finishes. It hides the progress wheel and has
 * the owner apply the effect from the downloaded file. For items whose vip flag is 1, it shows the
 * vip icon again.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.logger.Logger2;

class OnDownloadCompleteTask implements Runnable {
    final DownloadCallback parent;

    OnDownloadCompleteTask(DownloadCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        Logger2.info(parent.owner.logTag, " completed: ");
        parent.progressView.setVisibility(View.GONE);
        parent.owner.applyEffect(parent.bean, parent.filePath);

        if (parent.bean.getVip() == 1 && parent.vipIcon != null) {
            parent.vipIcon.setVisibility(View.VISIBLE);
        }

    }

}
