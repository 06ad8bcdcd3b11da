/*
 * Maps audio-download progress onto the dialog's bar; with audio present progressScale is 0, so
 * the value shown is percent minus 1, e.g. 50 shows 49.
 */
package com.media.editor.download;

class MergeProgressTask implements Runnable {

    final MergeDownloadCallback callback;
    final int percent;

    MergeProgressTask(MergeDownloadCallback callback, int percent) {
        this.callback = callback;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (callback.callback.fragment.downloader != null) {
            callback.callback.fragment.downloader .setProgress((int) (percent * (1 - callback.callback.fragment.progressScale) + callback.callback.fragment.progressScale * 100 - 1));
        }
    }
}
