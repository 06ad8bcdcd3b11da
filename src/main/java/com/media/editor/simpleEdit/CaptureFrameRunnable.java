/*
 * Hands a captured bitmap to the slot that owns the capture callback and redraws its front edit
 * picture with it.
 */
package com.media.editor.simpleEdit;

import android.graphics.Bitmap;

class CaptureFrameRunnable implements Runnable {
    final Bitmap bitmap;
    final SplitSingleData.CaptureCallback2 callback;

    CaptureFrameRunnable(SplitSingleData.CaptureCallback2 captureCallback2, Bitmap bitmap) {
        this.callback = captureCallback2;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // frontBitmap is set before setFrontEditPicDo so that the redraw can use the new frame;
        // the owner's hasEditedPic flag is passed through unchanged.
        this.callback.owner.frontBitmap = this.bitmap;
        this.callback.owner.setFrontEditPicDo(this.callback.owner.hasEditedPic, 0L, "capture_callback_in");
    }
}
