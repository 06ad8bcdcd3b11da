package com.media.editor.simpleEdit;

import android.graphics.Bitmap;

/**
 * Frame captured for one sticker (CaptureCallback.setTarget): stored in the waiting result with
 * the time it was taken at.
 */
class CaptureBitmapRunnable implements Runnable {
    final Fragment_SplitScreen.CaptureCallback callback;
    final Bitmap bitmap;

    CaptureBitmapRunnable(Fragment_SplitScreen.CaptureCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (callback.result == null) {
            return;
        }
        callback.result.bitmap = bitmap;
        callback.result.time = callback.time;
    }
}
