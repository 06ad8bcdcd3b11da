/*
 * Receives download callbacks for one song and passes the two outcomes to the fragment's handler.
 * Completion posts DownloadSuccessTask, which attaches the saved file path and updates playback.
 * An error posts DownloadErrorTask2, which clears loading and stops playing. Progress, pause,
 * pending, warning and dialog callbacks do nothing.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.FileDownloader;

/**
 * 音乐下载进度监听
 */
class DownloadProgressListener implements FileDownloader.DownloadCallback {
    final MusicTypeFragment fragment;
    final MusicSingleBean bean;
    final String path;

    DownloadProgressListener(MusicTypeFragment fragment, MusicSingleBean bean, String path) {
        this.fragment = fragment;
        this.bean = bean;
        this.path = path;
    }

    @Override
    public void completed() {
        fragment.handler.post(new DownloadSuccessTask(this));
    }

    @Override
    public void error(Throwable e) {
        fragment.handler.post(new DownloadErrorTask2(this));
    }

    // 其他接口方法为空实现
    @Override
    public void progress(long totalSize, long currentSize, int progress) {

    }

    @Override
    public void paused(long totalSize, long currentSize) {

    }

    @Override
    public void pending(long totalSize, long currentSize) {

    }

    @Override
    public void warn() {

    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public void dialogSure() {

    }
}
