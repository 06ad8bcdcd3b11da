package com.ak.downloader;

/**
 * Stand-in for the torch ad SDK core (com.ak.downloader.SeekBarListener), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class SeekBarListener {
    /** Most downloads at a time. */
    public static int maxTaskCount = 3;
    /** Task type of ad app downloads. */
    public static int downloadType = 1;
}
