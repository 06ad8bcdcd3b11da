/*
 * Runnable posted by the EGL snapshot callback after a capture succeeds; it passes the final,
 * possibly transformed bitmap to that callback's listener.
 */
package com.qihoo.videocloud;

import android.graphics.Bitmap;

class QHVCPlayer$3$1 implements Runnable {
    final QHVCPlayer$3 snapshotCallback;
    final Bitmap finalBitmap;

    QHVCPlayer$3$1(QHVCPlayer$3 snapshotCallback, Bitmap finalBitmap) {
        this.snapshotCallback = snapshotCallback;
        this.finalBitmap = finalBitmap;
    }

    @Override
    public void run() {
        snapshotCallback.snapshotListener.onSuccess(finalBitmap);
    }
}
