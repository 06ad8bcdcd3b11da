/*
 * Hides the download wheel once the bean is marked loaded; the listener posts it only for a
 * non-null wheel.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideWheelOnLoadedTask implements Runnable {
    final DownloadProgressListener2 listener;

    HideWheelOnLoadedTask(DownloadProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.wheel.setVisibility(View.GONE);
    }
}
