/*
 * Run on the UI thread after a sticker download error to make the item layout visible again; a
 * null layout is skipped.
 */
package com.media.editor.material.helper;

import android.view.View;

class ShowLayoutOnFailTask implements Runnable {
    final DownloadProgressListener2 listener;

    ShowLayoutOnFailTask(DownloadProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.layout != null) {
            listener.layout.setVisibility(View.VISIBLE);
        }
    }
}
