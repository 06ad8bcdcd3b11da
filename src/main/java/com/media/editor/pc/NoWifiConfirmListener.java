/*
 * Handles the positive button of the mobile-data warning that DownloadTaskListener.pending shows:
 * it dismisses the dialog and restarts the same download through the adapter.
 */
package com.media.editor.pc;

import android.content.DialogInterface;

class NoWifiConfirmListener implements DialogInterface.OnClickListener {
    final DownloadTaskListener downloadListener;

    NoWifiConfirmListener(DownloadTaskListener downloadTaskListener) {
        this.downloadListener = downloadTaskListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Passes false for the warning flag so the restarted download does not show the
        // mobile-data dialog again.
        this.downloadListener.adapter.downloadVideo(this.downloadListener.holder, this.downloadListener.url, this.downloadListener.path, false, this.downloadListener.position);
    }
}
