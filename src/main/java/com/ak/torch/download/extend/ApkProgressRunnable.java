package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the ApkListener on the main thread that the download of the ads' app progress.
 */
final class ApkProgressRunnable implements Runnable {
    private final ApkDownloadManager.ListenerDispatcher dispatcher;
    private final Set<String> adIds;
    private final int progress;

    ApkProgressRunnable(ApkDownloadManager.ListenerDispatcher dispatcher, Set<String> adIds, int progress) {
        this.dispatcher = dispatcher;
        this.adIds = adIds;
        this.progress = progress;
    }

    @Override
    public void run() {
        ApkListener listener = dispatcher.getListener();
        if (listener != null) {
            listener.onApkDownloadProgress(adIds, progress);
        }
    }
}
