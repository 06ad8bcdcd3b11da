package com.ak.torch.download.extend;

import com.ak.base.file.FileVerifier;
import com.ak.base.log.Logger;
import com.ak.downloader.task.DownloadTask2;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Checks a finished download against the task's MD5 (off the main thread).
 */
final class ApkVerifyTask implements Callable<Boolean> {
    private final String tag;
    private final File file;
    private final DownloadTask2 task;

    ApkVerifyTask(String tag, File file, DownloadTask2 task) {
        this.tag = tag;
        this.file = file;
        this.task = task;
    }

    @Override
    public Boolean call() {
        boolean ok = FileVerifier.matchesMd5(file, task.getMd5());
        Logger.debug(tag + " verify " + file + " -> " + ok);
        return ok;
    }
}
