package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;

/**
 * The player could not capture the slots: the export goes on, with covers decoded from the files.
 */
class CaptureFailRunnable implements Runnable {
    final Fragment_SplitScreen.CaptureCallback callback;

    CaptureFailRunnable(Fragment_SplitScreen.CaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Fragment_SplitScreen screen = callback.getScreen();
        CourseLogger.d("split02", "Fragment_SplitScreen-capture failed");
        screen.mainHandler.removeCallbacks(screen.captureTimeoutRunnable);
        screen.doNextFinal("capture_fail");
    }
}
