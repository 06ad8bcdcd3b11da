/*
 * Posts progress to a status bar notification by counting down on a fixed interval: each tick
 * raises the notification's progress and reposts it through the NotificationManager. When the
 * timer ends, it marks the notification complete, reposts it, and then tells the callback.
 * Progress comes only from the tick count, not from any download data.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.os.CountDownTimer;

import com.ak.torch.base.notify.DownloadNotification;

//定时器，发送进度给状态栏
class ProgressTimer extends CountDownTimer
{
    private final ApkDownloadManager downloadManager;
    private final DownloadNotification downloadNotification;
    private final NotificationManager notificationManager;
    private final DownloadCallback callBack;
    private int precent = 0;

    ProgressTimer(ApkDownloadManager apkDownloadManager, long millisInFuture, long countDownInterval, DownloadNotification downloadNotification, NotificationManager notificationManager, DownloadCallback callBack)
    {
        super(millisInFuture, countDownInterval);
        this.downloadManager = apkDownloadManager;
        this.downloadNotification = downloadNotification;
        this.notificationManager = notificationManager;
        this.callBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        precent = precent + 1;
        // Each tick adds 10 to the shown value, so the first tick sends 10 and the third sends 30.
        downloadNotification.setProgress(precent * 10);
        notificationManager.notify(downloadNotification.getId(), downloadNotification.getBuilder().build());
    }

    @Override
    public void onFinish()
    {
        // Failures while completing or posting the notification are only printed, so onComplete
        // below still runs.
        try
        {
            downloadNotification.complete();
            notificationManager.notify(downloadNotification.getId(), downloadNotification.getBuilder().build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        callBack.onComplete();
    }
}
