package com.qihoo.livecloud.utils;

import android.util.Log;

/**
 * Log of the player SDK. The three-argument forms put the player's object tag (which player
 * instance speaks) in front of the message. Logging follows Logger.LOG_ENABLE.
 */
public final class PlayerLogger {
    private PlayerLogger() {
    }

    private static boolean enabled() {
        return com.qihoo.livecloud.tools.Logger.LOG_ENABLE;
    }

    private static String join(String objTag, String msg) {
        return objTag == null || objTag.isEmpty() ? String.valueOf(msg) : "[" + objTag + "] " + msg;
    }

    public static void v(String tag, String msg) {
        if (enabled()) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled()) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled()) Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String objTag, String msg) {
        v(tag, join(objTag, msg));
    }

    public static void d(String tag, String objTag, String msg) {
        d(tag, join(objTag, msg));
    }

    public static void i(String tag, String objTag, String msg) {
        i(tag, join(objTag, msg));
    }

    public static void w(String tag, String objTag, String msg) {
        w(tag, join(objTag, msg));
    }

    public static void e(String tag, String objTag, String msg) {
        e(tag, join(objTag, msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled()) Log.e(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg, Throwable t) {
        if (enabled()) Log.w(tag, String.valueOf(msg), t);
    }

    private static String format(String objTag, String format, Object... args) {
        String msg;
        try {
            msg = String.format(java.util.Locale.US, format, args);
        } catch (Exception e) {
            msg = String.valueOf(format);
        }
        return join(objTag, msg);
    }

    public static void v(String tag, String objTag, String format, Object... args) {
        v(tag, format(objTag, format, args));
    }

    public static void d(String tag, String objTag, String format, Object... args) {
        d(tag, format(objTag, format, args));
    }

    public static void i(String tag, String objTag, String format, Object... args) {
        i(tag, format(objTag, format, args));
    }

    public static void w(String tag, String objTag, String format, Object... args) {
        w(tag, format(objTag, format, args));
    }

    public static void e(String tag, String objTag, String format, Object... args) {
        e(tag, format(objTag, format, args));
    }
}
