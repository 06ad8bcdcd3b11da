/*
 * Hides the listener's progress wheel when a download ends; it is only posted when that wheel is
 * non-null.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideWheelOnLoadedRunnable implements Runnable {
    final DownloadProgressListener3 owner;

    HideWheelOnLoadedRunnable(DownloadProgressListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.wheel.setVisibility(View.GONE);
    }
}
