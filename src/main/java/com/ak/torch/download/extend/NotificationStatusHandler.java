package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ak.base.env.AppEnv;
import com.ak.downloader.AdResponse;
import com.ak.downloader.task.DownloadTask2;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.notify.DownloadNotification;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the status-bar notification of each ad app download up to date.
 */
final class NotificationStatusHandler implements DownloadListener2 {
    private final ApkDownloadManager manager;

    NotificationStatusHandler(ApkDownloadManager manager) {
        this.manager = manager;
    }

    private NotificationManager service() {
        return (NotificationManager) AppEnv.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void show(int id, String title, String text, int progress) {
        DownloadNotification notification = new DownloadNotification(id, title);
        notification.getBuilder().setContentText(text);
        if (progress >= 0) {
            notification.setProgress(progress);
        } else {
            notification.complete();
        }
        service().notify(id, notification.getBuilder().build());
    }

    void notifyStarted(int id, String title) {
        show(id, title, "开始下载", 0);
    }

    void notifyPaused(int id, String title) {
        show(id, title, "已暂停", 0);
    }

    void notifyFinished(int id, String text) {
        show(id, text, text, -1);
    }

    void clearTask(int id) {
        service().cancel(id);
    }

    @Override
    public void onResponse(AdResponse response, @NonNull AdBean adBean) {
        DownloadTask2 task = response.task;
        if (task == null || task.getId() == -1) {
            return;
        }
        if (response.status == 6) {
            notifyFinished(task.getId(), (task.getTitle() == null ? "应用" : task.getTitle()) + "下载完成，点击安装");
        } else if (response.status == 2) {
            notifyPaused(task.getId(), task.getTitle());
        } else if (response.status == 3) {
            clearTask(task.getId());
        }
    }

    @Override
    public void startDownload(String action, int notificationId, String adMark, DownloadTask2 task,
                              @NonNull AdBean adBean) {
        if (DownloadNotification.ACTION_CANCEL.equals(action)) {
            clearTask(notificationId);
        } else if (DownloadNotification.ACTION_PAUSE.equals(action)) {
            notifyPaused(notificationId, task.getTitle());
        } else if (DownloadNotification.ACTION_RESUME.equals(action)) {
            notifyStarted(notificationId, task.getTitle());
        }
    }

    @Override
    public void onTaskUpdate(@NonNull String packageName, ConcurrentHashMap<Integer, DownloadTask2> taskMap) {
        for (DownloadTask2 task : taskMap.values()) {
            if (packageName.equals(task.getPackageName())) {
                clearTask(task.getId());
            }
        }
    }

    @Override
    public void onStateChanged(boolean isWifi, ConcurrentHashMap<Integer, DownloadTask2> taskMap) {
    }
}
