package com.media.editor.Course;

import android.util.Log;

/********************************************************
 * 调试日志工具：按 tag 输出到 android.util.Log
 * Every call site passes (tag, message); the level methods only differ in the priority they log at.
 *******************************************************/
public class CourseLogger {

    /* 调试开关：关闭后所有输出都被丢弃 */
    public static boolean DEBUG = true;
    /* 以下开关是同一开关的别名，调用方在拼接长字符串前检查 */
    public static boolean debugEnabled = DEBUG;
    public static boolean enabled = DEBUG;
    public static boolean logEnabled = DEBUG;

    /* 低于该级别的日志不输出 */
    private static int minLevel = Log.VERBOSE;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
        debugEnabled = debug;
        enabled = debug;
        logEnabled = debug;
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    private static void println(int priority, String tag, Object msg) {
        if (!DEBUG || priority < minLevel) {
            return;
        }
        String text;
        if (msg instanceof Throwable) {
            text = Log.getStackTraceString((Throwable) msg);
        } else {
            text = String.valueOf(msg);
        }
        Log.println(priority, tag == null ? "CourseLogger" : tag, text);
    }

    public static void log(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logDetail(String tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void trace(String tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void info(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void logEvent(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    /* 醒目输出，便于在大量日志中查找 */
    public static void logHighlighted(String tag, Object msg) {
        println(Log.WARN, tag, "**** " + msg + " ****");
    }

    public static void warn(String tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }
}
