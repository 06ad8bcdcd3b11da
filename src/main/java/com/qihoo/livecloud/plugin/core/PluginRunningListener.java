package com.qihoo.livecloud.plugin.core;

/**
 * The running install task as the installer sees it: whether it was cancelled, and where to
 * report the download progress (percent).
 */
public interface PluginRunningListener {
    boolean isCancelled();

    void onProgress(int progress);
}
