/*
 * Hides the listener's progress wheel on the UI thread once a typeface download completes; it is
 * posted only for a non-null wheel.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideWheelOnDoneRunnable implements Runnable {
    final DownloadProgressListener4 parent;
    HideWheelOnDoneRunnable(DownloadProgressListener4 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.wheel.setVisibility(View.GONE);
    }
}
