package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;

/**
 * Marks the end of a capture sequence; it only logs.
 */
class CaptureDoneRunnable implements Runnable {
    final SplitSingleData.CaptureCallback2 callback;

    CaptureDoneRunnable(SplitSingleData.CaptureCallback2 captureCallback2) {
        this.callback = captureCallback2;
    }

    @Override
    public void run() {
        CourseLogger.log("dev02", "SplitSingleData-capture_callback-done-next-98-");
    }
}
