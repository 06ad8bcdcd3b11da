/*
 * Shows the item's layout again on the UI thread after a failed typeface download; a null layout
 * is skipped.
 */
package com.media.editor.material.helper;

import android.view.View;

class ShowLayoutOnFailRunnable implements Runnable {
    final DownloadProgressListener4 parent;

    ShowLayoutOnFailRunnable(DownloadProgressListener4 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        if (parent.layout != null) {
            parent.layout.setVisibility(View.VISIBLE);
        }
    }
}
