/*
 * Runs on the main handler after a merge whose output could not be read: closes the progress
 * dialog if one exists and shows a download-failure toast.
 */
package com.media.editor.download;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class DownloadFailTask implements Runnable {

    final MergeAudioTask task;

    DownloadFailTask(MergeAudioTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.callback.fragment.downloader != null) {
            task.callback.callback.fragment.downloader.dismiss();
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_error_download_fail_hint));
    }
}
