package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the ApkListener on the main thread that the download of the ads' app name changed.
 */
final class ApkNameChangedRunnable implements Runnable {
    private final ApkDownloadManager.ListenerDispatcher dispatcher;
    private final Set<String> adIds;
    private final String name;

    ApkNameChangedRunnable(ApkDownloadManager.ListenerDispatcher dispatcher, Set<String> adIds, String name) {
        this.dispatcher = dispatcher;
        this.adIds = adIds;
        this.name = name;
    }

    @Override
    public void run() {
        ApkListener listener = dispatcher.getListener();
        if (listener != null) {
            listener.onApkNameChanged(adIds, name);
        }
    }
}
