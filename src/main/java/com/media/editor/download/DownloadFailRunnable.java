/*
 * On the UI thread after a failed download, deletes the temporary files, dismisses the progress
 * dialog if one exists and shows the download failure toast.
 */
package com.media.editor.download;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 下载失败
 */
class DownloadFailRunnable implements Runnable {
    final VideoDownloadCallback parent;

    DownloadFailRunnable(VideoDownloadCallback c) {
        parent = c;
    }

    @Override
    public void run() {
        parent.fragment.deleteTempFiles();
        if (parent.fragment.downloader != null) {
            parent.fragment.downloader.dismiss();
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.download_fail));
    }
}
