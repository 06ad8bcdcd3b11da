/*
 * Hides the download wheel when no valid total length is known; posted only for a non-null wheel.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideWheelTask implements Runnable {
    final DownloadProgressListener2 listener;

    HideWheelTask(DownloadProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.wheel.setVisibility(View.GONE);
    }
}
