/*
 * Hides the listener's progress wheel on the UI thread when a download reports no positive total;
 * it is posted only for a non-null wheel.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideWheelRunnable2 implements Runnable {
    final DownloadProgressListener4 parent;
    HideWheelRunnable2(DownloadProgressListener4 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.wheel.setVisibility(View.GONE);
    }
}
