package com.ak.downloader;

import com.ak.base.event.core.EventSource;
import com.ak.base.event.core.EventSubscriber;
import com.ak.downloader.task.DownloadTask2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the torch ad SDK core (com.ak.downloader.AudioPanel), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AudioPanel implements EventSource {
    private static final AudioPanel INSTANCE = new AudioPanel();
    private final Map<Integer, DownloadTask2> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private EventSubscriber subscriber;

    public static AudioPanel getInstance() {
        return INSTANCE;
    }

    public void register(EventSubscriber subscriber, int downloadType) {
        this.subscriber = subscriber;
    }

    /** Registers a download; without an ad server it never starts transferring. */
    public DownloadTask2 createTask(String url, String adId, String saveDir, String fileName, String title,
                                    String md5, int downloadType, String targetKey, String packageName,
                                    String extra) {
        DownloadTask2 task = new DownloadTask2(nextId.getAndIncrement(), url, adId, saveDir, fileName, title,
                packageName == null ? targetKey : packageName, md5, extra, targetKey);
        task.setStatus(2);
        tasks.put(task.getId(), task);
        return task;
    }

    public DownloadTask2 findTaskById(int id) {
        return tasks.get(id);
    }

    public DownloadTask2 findTask(String targetKey) {
        if (targetKey == null) {
            return null;
        }
        for (DownloadTask2 task : tasks.values()) {
            if (targetKey.equals(task.getTargetKey())) {
                return task;
            }
        }
        return null;
    }

    public boolean isDownloading(String targetKey) {
        DownloadTask2 task = findTask(targetKey);
        return task != null && task.getStatus() == 1;
    }

    public void cancel(DownloadTask2 task) {
        task.setStatus(3);
    }

    public void delete(DownloadTask2 task) {
        tasks.remove(task.getId());
    }

    public void update(DownloadTask2 task) {
        tasks.put(task.getId(), task);
    }

    public void restart(DownloadTask2 task) {
        task.setStatus(2);
    }
}
