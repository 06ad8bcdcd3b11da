/*
 * Shows video-download progress times progressScale: 1 without audio, so 40 shows 40; 0 with
 * audio, so the bar stays at 0.
 */
package com.media.editor.download;

class ProgressUpdateTask implements Runnable {

    final VideoDownloadCallback callback;
    final int percent;

    ProgressUpdateTask(VideoDownloadCallback callback, int percent) {
        this.callback = callback;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (callback.fragment.downloader != null) {
            callback.fragment.downloader.setProgress((int) (percent * callback.fragment.progressScale));
        }
    }
}
