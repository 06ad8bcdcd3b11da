package com.media.editor.pc;

import android.view.View;

/**
 * Play icon handler set once a download completes; plays the downloaded file path.
 */
class DownloadedPlayClickListener implements View.OnClickListener {
    final DownloadTaskListener downloadListener;

    DownloadedPlayClickListener(DownloadTaskListener downloadTaskListener) {
        this.downloadListener = downloadTaskListener;
    }

    @Override
    public void onClick(View view) {
        this.downloadListener.adapter.playVideo(this.downloadListener.path);
    }
}
