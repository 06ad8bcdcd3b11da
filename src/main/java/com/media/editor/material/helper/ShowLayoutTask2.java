/*
 * Makes the item layout visible when a download reports no valid total length; the listener posts
 * it only for a non-null layout.
 */
package com.media.editor.material.helper;

import android.view.View;

class ShowLayoutTask2 implements Runnable {
    final DownloadProgressListener2 listener;

    ShowLayoutTask2(DownloadProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.layout.setVisibility(View.VISIBLE);
    }
}
