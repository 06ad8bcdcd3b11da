package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the ApkListener on the main thread that the download of the ads' app completed.
 */
final class ApkCompletedRunnable implements Runnable {
    private final ApkDownloadManager.ListenerDispatcher dispatcher;
    private final Set<String> adIds;

    ApkCompletedRunnable(ApkDownloadManager.ListenerDispatcher dispatcher, Set<String> adIds) {
        this.dispatcher = dispatcher;
        this.adIds = adIds;
    }

    @Override
    public void run() {
        ApkListener listener = dispatcher.getListener();
        if (listener != null) {
            listener.onApkDownloadCompleted(adIds);
        }
    }
}
