/*
 * Cancel button of the progress dialog: stops the shared downloader, then deletes any partly
 * written video and audio files and closes the dialog.
 */
package com.media.editor.download;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {

    final DownloadVideoFragment fragment;

    DownloadCancelListener(DownloadVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.videoDownloader.cancel();
        if (fragment.downloader != null) {
            fragment.deleteTempFiles();
            fragment.downloader.dismiss();
        }
    }
}
