package com.qihoo.holmes;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the device information collector: a message (with optional format arguments) and/or the
 * throwable it is about.
 */
public final class Logger2 {
    private static final String TAG = "holmes";

    private Logger2() {
    }

    private static String text(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return format;
        }
    }

    public static void debug(Throwable t, String format, Object... args) {
        Log.d(TAG, text(format, args), t);
    }

    public static void info(Throwable t, String format, Object... args) {
        Log.i(TAG, text(format, args), t);
    }

    public static void error(Throwable t, String format, Object... args) {
        Log.e(TAG, text(format, args), t);
    }
}
