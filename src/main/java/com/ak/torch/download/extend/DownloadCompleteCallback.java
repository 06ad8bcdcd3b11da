package com.ak.torch.download.extend;

import com.ak.downloader.task.DownloadTask2;
import com.ak.torch.base.bean.AdBean;

import java.io.File;

/**
 * After the finished notification: installs the downloaded APK.
 */
final class DownloadCompleteCallback implements DownloadCallback {
    private final ApkDownloadManager manager;
    private final AdBean bean;
    private final DownloadTask2 task;
    private final File file;

    DownloadCompleteCallback(ApkDownloadManager manager, AdBean bean, DownloadTask2 task, File file) {
        this.manager = manager;
        this.bean = bean;
        this.task = task;
        this.file = file;
    }

    @Override
    public void onComplete() {
        manager.listenerHolder.installFromFile(bean, task, file, 1);
    }
}
