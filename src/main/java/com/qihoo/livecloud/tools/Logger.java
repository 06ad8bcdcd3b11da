package com.qihoo.livecloud.tools;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the livecloud SDK: v/d/i/w/e go to logcat while LOG_ENABLE is set; f writes a line to one
 * of the SDK's log files (see LogEntry), which the log upload sends.
 */
public final class Logger {
    public static boolean LOG_ENABLE = true;

    private Logger() {
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return String.valueOf(format);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String format, Object... args) {
        v(tag, format(format, args));
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, format(format, args));
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, format(format, args));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (LOG_ENABLE) Log.e(tag, String.valueOf(msg), t);
    }

    /** Writes a line (level 0 verbose … 4 error) to the log file of logger id. */
    public static void f(int loggerId, int level, String tag, String msg) {
        LogEntry.write(loggerId, level, tag, msg);
    }

    public static void f(int loggerId, int level, String tag, String format, Object... args) {
        LogEntry.write(loggerId, level, tag, format(format, args));
    }
}
