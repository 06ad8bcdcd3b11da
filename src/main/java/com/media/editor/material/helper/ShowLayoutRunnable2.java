/*
 * Shows the item's layout on the UI thread when a download reports no positive total; it is posted
 * only for a non-null layout.
 */
package com.media.editor.material.helper;

import android.view.View;

class ShowLayoutRunnable2 implements Runnable {
    final DownloadProgressListener4 parent;
    ShowLayoutRunnable2(DownloadProgressListener4 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.layout.setVisibility(View.VISIBLE);
    }
}
