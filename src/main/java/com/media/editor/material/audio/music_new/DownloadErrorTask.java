/*
 * Posted by DownloadListener2 when a download fails. It only closes the loading indicator and
 * leaves playback state and the row unchanged.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.LoadingHelper;

class DownloadErrorTask implements Runnable {

    final DownloadListener2 listener;

    DownloadErrorTask(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
    }
}
