package com.ak.torch.base.notify;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.ak.base.env.AppEnv;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.notify.DownloadNotification), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class DownloadNotification {
    public static final String ACTION_CLICK = "com.ak.torch.download.CLICK";
    public static final String ACTION_CANCEL = "com.ak.torch.download.CANCEL";
    public static final String ACTION_RESUME = "com.ak.torch.download.RESUME";
    public static final String ACTION_PAUSE = "com.ak.torch.download.PAUSE";
    public static final String ACTION_INSTALL = "com.ak.torch.download.INSTALL";

    private final int id;
    private final NotificationCompat.Builder builder;

    public DownloadNotification(int id, String title) {
        this.id = id;
        Context context = AppEnv.getContext();
        builder = new NotificationCompat.Builder(context, "torch_download")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title == null ? "" : title)
                .setProgress(100, 0, false);
    }

    public int getId() {
        return id;
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public void setProgress(int progress) {
        builder.setProgress(100, Math.min(100, progress), false);
    }

    public void complete() {
        builder.setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done);
    }
}
