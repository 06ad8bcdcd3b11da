/*
 * Hides the listener's icon on the UI thread when a download reports no positive total; it is
 * posted only for a non-null icon.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideIconRunnable implements Runnable {
    final DownloadProgressListener4 parent;
    HideIconRunnable(DownloadProgressListener4 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.icon.setVisibility(View.GONE);
    }
}
