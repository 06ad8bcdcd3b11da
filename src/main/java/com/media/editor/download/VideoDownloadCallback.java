/*
 * Follows the first download, the video stream of the chosen option, updating the progress bar and
 * deciding what happens once the video file is written.
 */
package com.media.editor.download;

import com.media.editor.helper.FileDownloader;

class VideoDownloadCallback implements FileDownloader.DownloadCallback {

    final DownloadVideoFragment fragment;
    final DownloadUrlListBean.ListBean bean;

    VideoDownloadCallback(DownloadVideoFragment fragment, DownloadUrlListBean.ListBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void progress(long currentTotal, long total, int progress) {
        fragment.mainHandler.post(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void paused(long currentTotal, long total) {

    }

    @Override
    public void completed() {
        // A non-empty audioPath, set by startDownload when the option has a separate audio URL,
        // means the audio is fetched next with the same downloader into that path, and
        // MergeDownloadCallback takes over.
        if (!fragment.audioPath.isEmpty()) {
            fragment.videoDownloader.download(fragment.getActivity(), bean.audio, fragment.audioPath, new MergeDownloadCallback(this));
        } else {
            fragment.mainHandler.post(new ShowDownloadRunnable(this));
        }
    }

    @Override
    public void pending(long currentTotal, long total) {

    }

    @Override
    public void error(Throwable e) {
        fragment.mainHandler.post(new DownloadFailRunnable(this));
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
