/*
 * After a download, closes the progress dialog, builds a MediaBean from the downloaded path and
 * opens DownloadDisplayFragment for it. That fragment's done action pops the host fragment. A null
 * bean gives the failure toast and no screen.
 */
package com.media.editor.download;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 显示下载播放界面
 */
class ShowDownloadRunnable implements Runnable {
    final VideoDownloadCallback parent;

    ShowDownloadRunnable(VideoDownloadCallback vc) {
        parent = vc;
    }

    @Override
    public void run() {
        if (parent.fragment.downloader != null) {
            parent.fragment.downloader.dismiss();
        }
        MediaBean image = parent.fragment.createMediaBean(parent.fragment.videoPath);
        if (image == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_error_download_fail_hint));
            return;
        }
        DownloadDisplayFragment f = new DownloadDisplayFragment()
                .setMediaBean(image)
                .setOnDoneListener(new ShowFragmentCallback(this));
        parent.fragment.showFragment(f);
        try {
            // The event is recorded only when isOverSea is false, and any exception is logged,
            // leaving the screen already shown unaffected.
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(parent.fragment.getContext(), "qhme_download_page_download_success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
