package com.qihoo360.accounts.ui.base.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Downloads the app the sign-in server asks for (its "downloadUrl") with the system download
 * manager, once per run: isInstalled answers true once the download is under way.
 */
public class AppDownloadHelper {
    private static long downloadId = -1;

    public static synchronized boolean isInstalled(Context context) {
        return downloadId != -1;
    }

    public static synchronized void download(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || downloadId != -1) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = manager.enqueue(request);
    }
}
