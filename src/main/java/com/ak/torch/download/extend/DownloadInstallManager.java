package com.ak.torch.download.extend;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ak.base.env.AppEnv;
import com.ak.base.log.Logger;
import com.ak.downloader.AdResponse;
import com.ak.downloader.task.DownloadTask2;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.base.notify.DownloadNotification;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installs finished ad app downloads and tells the ApkListener (through the dispatcher) about the
 * download and install states.
 */
final class DownloadInstallManager implements DownloadListener2 {
    private final ApkDownloadManager.ListenerDispatcher dispatcher;
    /** Installs waiting for the user, by package. */
    private final Map<String, InstallTask> pendingInstalls = new ConcurrentHashMap<>();

    DownloadInstallManager(ApkDownloadManager.ListenerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    void setApkListener(ApkListener listener) {
        dispatcher.setListener(listener);
    }

    ApkListener getApkListener() {
        return dispatcher.getListener();
    }

    /** Opens the system installer for the APK. */
    void installFromFile(AdBean bean, DownloadTask2 task, File file, int source) {
        if (file == null || !file.exists()) {
            dispatcher.notifyFailed(task.getTargetKey());
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(AppEnv.getContext(),
                        AppEnv.getContext().getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppEnv.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /** A download that can't be installed (bad file). */
    void notifyFailed(String packageName) {
        dispatcher.notifyFailed(packageName);
    }

    void queueInstall(String packageName, AdBean bean, InstallTask task) {
        if (packageName != null) {
            pendingInstalls.put(packageName, task);
        }
    }

    @Override
    public void onResponse(AdResponse response, @NonNull AdBean adBean) {
        DownloadTask2 task = response.task;
        if (task == null) {
            return;
        }
        String key = task.getTargetKey();
        switch (response.status) {
            case 1:
                dispatcher.notifyStarted(key);
                break;
            case 2:
                dispatcher.notifyPaused(key);
                break;
            case 3:
                dispatcher.notifyFailed(key);
                break;
            case 6:
                dispatcher.notifyFinished(key);
                installFromFile(adBean, task, new File(task.getSaveDir() + task.getFileName()), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void startDownload(String action, int notificationId, String adMark, DownloadTask2 task,
                              @NonNull AdBean adBean) {
        if (DownloadNotification.ACTION_INSTALL.equals(action) || DownloadNotification.ACTION_CLICK.equals(action)) {
            File file = new File(task.getSaveDir() + task.getFileName());
            if (file.exists()) {
                installFromFile(adBean, task, file, 2);
            }
        } else if (DownloadNotification.ACTION_CANCEL.equals(action)) {
            dispatcher.notifyCanceled(task.getTargetKey());
        }
    }

    @Override
    public void onTaskUpdate(@NonNull String packageName, ConcurrentHashMap<Integer, DownloadTask2> taskMap) {
        pendingInstalls.remove(packageName);
        dispatcher.notifyInstalled(packageName);
    }

    @Override
    public void onStateChanged(boolean isWifi, ConcurrentHashMap<Integer, DownloadTask2> taskMap) {
    }
}
