package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;

/**
 * No capture result within the time limit: the export goes on with covers from the files.
 */
class CaptureTimeoutRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    CaptureTimeoutRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        CourseLogger.d("split02", "Fragment_SplitScreen-capture timeout");
        screen.doNextFinal("capture_timeout");
    }
}
