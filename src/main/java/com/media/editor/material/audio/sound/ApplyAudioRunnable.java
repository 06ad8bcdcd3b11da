/*
 * Runnable that DownloadCallback posts once a download completes; when it runs, it passes the
 * downloaded bean to the owning SoundFragment's playAudio.
 */
package com.media.editor.material.audio.sound;

/**
 * 应用音频文件的Runnable
 * 在主线程中更新UI状态
 */
class ApplyAudioRunnable implements Runnable {
    final DownloadCallback callback;

    ApplyAudioRunnable(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 在主线程中应用音效文件
        callback.fragment.playAudio(callback.bean);
    }
}
