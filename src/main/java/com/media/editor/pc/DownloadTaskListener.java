/*
 * Drives one list row's download through the FileDownloader callbacks and mirrors each stage on
 * that row's view holder. On pending over a mobile network it asks before using data and drops the
 * task; NoWifiConfirmListener then restarts it through the adapter with the warning turned off.
 * Progress updates the wheel. On completion the wheel becomes a play icon and the file is
 * registered as a video. On error the row shows its error state, the task is cleared and a network
 * toast appears. All fields are fixed at construction so the retry path can rebuild the same
 * download.
 */
package com.media.editor.pc;

import android.app.AlertDialog;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.R;
import com.media.editor.helper.ToastHelper;
import com.media.editor.util.FileUtil2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.AppUtil;
import com.media.editor.util.ResourceUtil;
import com.qihoo.vue.QhMediaInfo;

import common.logger.Logger2;

class DownloadTaskListener extends FileDownloadLargeFileListener {
    final PCMsgAdapter adapter;
    /**
     * When true, a pending download on a connected non-Wi-Fi network is stopped and a confirm
     * dialog is shown; the retry from that dialog passes false so it is not asked twice.
     */
    final boolean warnOnMobile;
    final PCMsgAdapter.PCMsgViewHolder holder;
    final String url;
    final String path;
    final int position;

    DownloadTaskListener(PCMsgAdapter adapter, boolean warnOnMobile, PCMsgAdapter.PCMsgViewHolder holder, String url, String path, int position) {
        this.adapter = adapter;
        this.warnOnMobile = warnOnMobile;
        this.holder = holder;
        this.url = url;
        this.path = path;
        this.position = position;
    }

    @Override
    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        Logger2.info("Download", "pending");
        if (NetworkUtil.isConnected(this.adapter.context) && !NetworkUtil.isWifi(this.adapter.context) && this.warnOnMobile) {
            // Converts bytes to megabytes, e.g. 5,242,880 bytes gives 5.0; a zero or negative
            // total keeps the generic hint without a size.
            double d = totalBytes / 1024.0 / 1024.0;
            String string = ResourceUtil.getString(R.string.download_not_wifi_hint);
            if (d > 0.0d) {
                d = AppUtil.round(d, 2);
                string = String.format(ResourceUtil.getString(R.string.makesure_nowifi_download), d);
            }
            new AlertDialog.Builder(this.adapter.context).setTitle(ResourceUtil.getString(R.string.notify)).setMessage(string).setPositiveButton(ResourceUtil.getString(R.string.continue_download), new NoWifiConfirmListener(this)).setNegativeButton(ResourceUtil.getString(R.string.cancel), null).show();
            // The task is cleared right after the dialog is shown, so the download only continues
            // if the user confirms and NoWifiConfirmListener starts it again.
            FileDownloader.getImpl().clear(task.getId(), this.path);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        Logger2.info("Download", "progress " + soFarBytes + " " + totalBytes);
        // Multiply before dividing to keep precision in long math, e.g. 512 of 2048 bytes gives
        // 25; an unknown total (0 or negative) leaves the wheel as it is.
        if (totalBytes <= 0) {
            return;
        }
        int percent = (int) ((soFarBytes * 100) / totalBytes);
        // The wheel takes degrees, so the percent is scaled to 0 to 360, e.g. 25 percent gives 90.
        this.holder.progressWheel.setProgress((int) (percent * 3.6d));
        this.holder.progressWheel.setText(percent + "%");
    }

    @Override
    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        Logger2.info("Download", "paused");
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Logger2.info("Download", "completed");
        this.holder.progressWheel.setVisibility(View.GONE);
        this.holder.actionIcon.setImageResource(R.drawable.play);
        this.holder.actionIcon.setVisibility(View.VISIBLE);
        // From now on the row's icon plays the finished file instead of starting a download.
        this.holder.actionIcon.setOnClickListener(new DownloadedPlayClickListener(this));
        // The UI is already switched to the finished state, so a failure reading media info or
        // inserting the video is only logged.
        try {
            QhMediaInfo qhMediaInfo = new QhMediaInfo(this.path);
            // Width, height and duration come from the downloaded file, and the current time is
            // passed as the record's time.
            FileUtil2.insertVideo(this.adapter.context, this.path, System.currentTimeMillis(), qhMediaInfo.getWidth(), qhMediaInfo.getHeight(), qhMediaInfo.getDuration());
        } catch (Exception e) {
            Logger2.e("Arlen", "exception:" + e);
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable th) {
        Logger2.info("Download", "error");
        this.holder.progressWheel.setVisibility(View.GONE);
        this.holder.errorText.setVisibility(View.VISIBLE);
        this.holder.actionIcon.setVisibility(View.VISIBLE);
        // Clearing the task for this path means the next attempt starts fresh rather than resuming
        // this one.
        FileDownloader.getImpl().clear(task.getId(), this.path);
        ToastHelper.showNetDisconnectToast(this.adapter.context);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Logger2.info("Download", "warn");
    }
}
