/*
 * Hides the listener's icon on the UI thread once a typeface download completes; the poster posts
 * it only for a non-null icon.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideIconOnDoneRunnable implements Runnable {
    final DownloadProgressListener4 parent;
    HideIconOnDoneRunnable(DownloadProgressListener4 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.icon.setVisibility(View.GONE);
    }
}
