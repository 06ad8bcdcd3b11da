/*
 * Posted by DownloadCallback after a failed download; when it runs, it shows the
 * network-disconnected toast using the SoundFragment's current context.
 */
package com.media.editor.material.audio.sound;

import com.media.editor.helper.ToastHelper;

/**
 * 显示错误提示的Runnable
 * 在主线程中显示网络异常提示
 */
class ShowErrorToastRunnable implements Runnable {
    final DownloadCallback callback;

    ShowErrorToastRunnable(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 在主线程中显示网络异常提示
        ToastHelper.showNetDisconnectToast(callback.fragment.getContext());
    }
}
