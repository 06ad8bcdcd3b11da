package com.ak.torch.download.extend;

import com.ak.base.event.core.Event;
import com.ak.base.event.core.EventSource;
import com.ak.downloader.AdResponse;
import com.ak.downloader.task.DownloadTask2;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.core.report.ErrorReport;
import com.ak.worker.task.TaskRunner;

import java.io.File;

/**
 * Result of the MD5 check of a finished download: a good file goes on to the handlers as
 * finished; a bad one is deleted and reported.
 */
final class Md5VerifyCallback implements TaskRunner.Callback<Boolean> {
    private final ApkDownloadManager manager;
    private final AdResponse response;
    private final AdBean bean;
    private final DownloadTask2 task;
    private final File file;
    private final Event event;
    private final EventSource source;

    Md5VerifyCallback(ApkDownloadManager manager, AdResponse response, AdBean bean, DownloadTask2 task,
                      File file, Event event, EventSource source) {
        this.manager = manager;
        this.response = response;
        this.bean = bean;
        this.task = task;
        this.file = file;
        this.event = event;
        this.source = source;
    }

    @Override
    public void onResult(Boolean verified, Throwable error) {
        if (Boolean.TRUE.equals(verified)) {
            if (bean != null) {
                ApkDownloadManager.forwardDownloadUpdate(manager, response, bean);
            }
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        new ErrorReport(13060012, "MD5校验失败").send();
        manager.listenerHolder.notifyFailed(task.getTargetKey());
    }
}
