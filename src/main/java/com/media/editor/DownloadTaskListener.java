package com.media.editor;

import com.media.editor.Course.CourseLogger;
import com.media.editor.helper.UrlRouter;
import com.media.editor.util.ToastUtils;

/**
 * A link opened from a start intent (open type 5) that led to a video: once UrlRouter has
 * downloaded it, a new edit starts with the video.
 */
class DownloadTaskListener implements UrlRouter.OnDownloadListener {
    final MainActivity activity;

    DownloadTaskListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloaded(String videoPath) {
        if (activity.isFinishing()) {
            return;
        }
        activity.openEditWithPath(videoPath);
    }

    @Override
    public void onFailed(String message) {
        CourseLogger.log("MainActivity", "link download failed " + message);
        if (message != null && !message.isEmpty()) {
            ToastUtils.showShortToast(message);
        }
    }
}
