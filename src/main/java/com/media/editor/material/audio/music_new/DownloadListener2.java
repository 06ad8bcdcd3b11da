/*
 * Download callback for one music item. It keeps the fragment, the bean and the target path, and
 * on completion or error posts DownloadCompletedTask or DownloadErrorTask to the fragment's
 * handler, where that UI work runs. Progress, pause, pending, warning and dialog events are
 * ignored.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.FileDownloader;

class DownloadListener2 implements FileDownloader.DownloadCallback {

    final MusicListFragment fragment;
    final MusicSingleBean bean;
    /**
     * Local file path that is set on the bean once the download completes.
     */
    final String path;

    DownloadListener2(MusicListFragment fragment, MusicSingleBean bean, String path) {
        this.fragment = fragment;
        this.bean = bean;
        this.path = path;
    }

    @Override
    public void completed() {
        fragment.handler.post(new DownloadCompletedTask(this));
    }

    @Override
    public void error(Throwable throwable) {
        fragment.handler.post(new DownloadErrorTask(this));
    }

    @Override
    public void paused(long soFarBytes, long totalBytes) {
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

    @Override
    public void progress(long soFarBytes, long totalBytes, int progress) {

    }

    @Override
    public void pending(long soFarBytes, long totalBytes) {

    }
}
