/*
 * Hides the listener's progress wheel when the reported total is not positive; it is only posted
 * for a non-null wheel.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideWheelRunnable implements Runnable {
    final DownloadProgressListener3 owner;

    HideWheelRunnable(DownloadProgressListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.wheel.setVisibility(View.GONE);
    }
}
