package com.ak.downloader;

import com.ak.downloader.task.DownloadTask2;

/**
 * Stand-in for the torch ad SDK core (com.ak.downloader.AdResponse), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AdResponse {
    /** 1 downloading, 2 paused, 3 failed, 6 finished … */
    public final int status;
    public final DownloadTask2 task;

    public AdResponse(int status, DownloadTask2 task) {
        this.status = status;
        this.task = task;
    }
}
