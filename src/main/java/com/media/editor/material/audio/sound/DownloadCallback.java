/*
 * Receives download events for one AudioBean on behalf of a SoundFragment and keeps the fragment's
 * downloadDialog field up to date. Completion, error, warning and dialog cancel each clear that
 * field, and all of them except completion also dismiss the dialog. Completion posts
 * ApplyAudioRunnable through the fragment's handler, and an error posts ShowErrorToastRunnable the
 * same way. Pending, progress, paused and dialogSure do nothing.
 */
package com.media.editor.material.audio.sound;

import com.media.editor.helper.FileDownloader;
import com.media.editor.material.BaseAudioBean;

/**
 * 文件下载回调接口实现类
 * 处理音效文件下载过程中的各种状态回调
 */
class DownloadCallback implements FileDownloader.DownloadCallback {
    final SoundFragment fragment;
    final BaseAudioBean.AudioBean bean;

    DownloadCallback(SoundFragment fragment, BaseAudioBean.AudioBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void completed() {
        // 下载完成，清除下载弹窗引用并应用音效文件
        if (fragment.downloadDialog != null) {
            fragment.downloadDialog = null;
        }
        //在主线程中应用音效
        if (fragment.handler != null) {
            // With a null handler the downloaded bean is not applied.
            fragment.handler.post(new ApplyAudioRunnable(this));
        }
    }

    @Override
    public void error(Throwable e) {
        if (fragment.downloadDialog != null) {
            fragment.downloadDialog.dismiss();
            fragment.downloadDialog = null;
        }
        // 在主线程中显示网络异常提示
        if (fragment.handler != null) {
            // When the handler is null, no toast is shown.
            fragment.handler.post(new ShowErrorToastRunnable(this));
        }
    }

    @Override
    public void pending(long min, long max) {
        // 下载等待状态，暂不处理
    }

    @Override
    public void warn() {
        // 下载警告，关闭下载弹窗
        if (fragment.downloadDialog != null) {
            fragment.downloadDialog.dismiss();
            fragment.downloadDialog = null;
        }
    }

    @Override
    public void progress(long max, long min, int current) {
        // 更新下载进度，暂不处理
    }

    @Override
    public void paused(long min, long max) {
        // 下载暂停，暂不处理
    }

    @Override
    public void dialogCancel() {
        if (fragment.downloadDialog != null) {
            fragment.downloadDialog.dismiss();
            fragment.downloadDialog = null;
        }
    }

    @Override
    public void dialogSure() {
    }
}
