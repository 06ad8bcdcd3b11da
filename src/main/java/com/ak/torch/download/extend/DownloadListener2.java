/*
 * Declares the callbacks a download flow reports through: an ad response with its ad, the start of
 * one task with its bid, cache capacity and md5, and updates carrying the current tasks in a map
 * keyed by integer.
 */
package com.ak.torch.download.extend;

import androidx.annotation.NonNull;

import com.ak.downloader.AdResponse;
import com.ak.downloader.task.DownloadTask2;
import com.ak.torch.base.bean.AdBean;

import java.util.concurrent.ConcurrentHashMap;

public interface DownloadListener2
{
    void onResponse(AdResponse response, @NonNull AdBean adBean);

    void startDownload(String bid, int cacheCapacity, String md5, DownloadTask2 task, @NonNull AdBean adBean);

    /**
     * 对于注册过的listener，回调 task 当前最新的状态信息
     */
    void onTaskUpdate(@NonNull String bid, ConcurrentHashMap<Integer, DownloadTask2> taskMap);

    /**
     * Gives a boolean download state together with the same task map that onTaskUpdate receives.
     */
    void onStateChanged(boolean downloadState, ConcurrentHashMap<Integer, DownloadTask2> taskMap);
}
