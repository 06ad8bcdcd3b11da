/*
 * Follows the second download, the separate audio stream, which starts only when the chosen option
 * has audio, and hands the finished files to MergeAudioTask for merging with the video.
 */
package com.media.editor.download;

import com.media.editor.MediaApplication;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.constants.VideoConfig;

import java.io.File;

class MergeDownloadCallback implements FileDownloader.DownloadCallback {

    final VideoDownloadCallback callback;

    MergeDownloadCallback(VideoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void progress(long currentTotal, long total, int progress) {
        // Progress goes to the main thread, where MergeProgressTask maps it onto the dialog's bar.
        callback.fragment.mainHandler.post(new MergeProgressTask(this, progress));
    }

    @Override
    public void paused(long currentTotal, long total) {

    }

    @Override
    public void completed() {
        // The success statistic is logged only outside the overseas build, and a logging error
        // never blocks the merge.
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(callback.fragment.getContext(), "qhme_download_page_download_success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The merged file gets its own timestamped name; MergeAudioTask deletes the temporary
        // video and audio files after merging.
        String saveMergePath = VideoConfig.getVideoOutputDir() + File.separator + "KJJ_MERGE" + System.currentTimeMillis() + ".mp4";
        new MergeAudioTask(this, saveMergePath).execute();
    }

    @Override
    public void pending(long currentTotal, long total) {

    }

    @Override
    public void error(Throwable e) {
        callback.fragment.mainHandler.post(new ResetProgressRunnable(this));
    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void warn() {

    }
}
