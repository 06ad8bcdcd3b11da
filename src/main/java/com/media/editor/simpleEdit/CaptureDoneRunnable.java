package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;

/**
 * Marks the end of a capture sequence. For a slot's own capture (SplitSingleData.CaptureCallback2)
 * it only logs; for the export capture of the split screen (Fragment_SplitScreen.CaptureCallback)
 * the captured frames are composed into the export cover.
 */
class CaptureDoneRunnable implements Runnable {
    final SplitSingleData.CaptureCallback2 callback;
    final Fragment_SplitScreen.CaptureCallback screenCallback;

    CaptureDoneRunnable(SplitSingleData.CaptureCallback2 captureCallback2) {
        this.callback = captureCallback2;
        this.screenCallback = null;
    }

    CaptureDoneRunnable(Fragment_SplitScreen.CaptureCallback captureCallback) {
        this.callback = null;
        this.screenCallback = captureCallback;
    }

    @Override
    public void run() {
        if (screenCallback != null) {
            screenCallback.getScreen().composeCaptureBitmap();
            return;
        }
        CourseLogger.log("dev02", "SplitSingleData-capture_callback-done-next-98-");
    }
}
