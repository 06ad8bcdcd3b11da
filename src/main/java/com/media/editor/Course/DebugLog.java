package com.media.editor.Course;

/**
 * Debug-trace front end of {@link CourseLogger} (DebugLog.d / i / e with a tag).
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, Object msg) {
        CourseLogger.d(tag, msg);
    }

    public static void i(String tag, Object msg) {
        CourseLogger.log(tag, msg);
    }

    public static void e(String tag, Object msg) {
        CourseLogger.e(tag, msg);
    }
}
