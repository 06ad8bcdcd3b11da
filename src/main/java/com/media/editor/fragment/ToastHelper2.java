package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;

/**
 * Runs an edit-page hint (watermark notice and the like) on the main thread a number of
 * seconds after the page is shown.
 */
final class ToastHelper2 {
    private static final String TAG = "ToastHelper2";

    private ToastHelper2() {
    }

    /** Posts task to the main thread after delaySeconds seconds (0 or less runs it on the next loop). */
    static void schedule(int delaySeconds, Runnable task) {
        if (task == null) {
            return;
        }
        long delayMillis = Math.max(0, delaySeconds) * 1000L;
        CourseLogger.log(TAG, "schedule " + task.getClass().getSimpleName() + " in " + delayMillis + " ms");
        common.ThreadUtils2.postDelayed(task, delayMillis);
    }
}
