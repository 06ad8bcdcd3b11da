package com.ak.downloader.task;

/**
 * Stand-in for the torch ad SDK core (com.ak.downloader.task.DownloadTask), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class DownloadTask {
}
