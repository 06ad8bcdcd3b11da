package com.ak.torch.download.extend;

import androidx.annotation.NonNull;

import com.ak.downloader.DownloadResponse;
import com.ak.downloader.task.DownloadTask;
import com.ak.torch.base.bean.AdBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks a download flow reports to, keyed by bid and by integer task ids.
 */
public interface DownloadListener2
{
    void response(DownloadResponse response, @NonNull AdBean adBean);

    void transfer(String bid, int cacheCapacity, String md5, DownloadTask task, @NonNull AdBean adBean);

    /**
     * 对于注册过的listener，回调 task 当前最新的状态信息
     */
    void onTaskUpdate(@NonNull String bid, ConcurrentHashMap<Integer, DownloadTask> taskMap);

    /**
     * Reports the new download state together with the whole current task map.
     */
    void onStateChanged(boolean downloadState, ConcurrentHashMap<Integer, DownloadTask> taskMap);
}
