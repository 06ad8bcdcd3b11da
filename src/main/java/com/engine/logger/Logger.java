package com.engine.logger;

import android.util.Log;

import java.util.Locale;

/********************************************************
 * 引擎/框架层日志：输出到 android.util.Log。tag 可以是字符串或调用对象（取其类名），
 * 带参数时按 String.format 格式化。
 *******************************************************/
public class Logger {

    /* 低于该级别的日志不输出 */
    private static int sLevel = Log.VERBOSE;

    public static void setLevel(int level) {
        sLevel = level;
    }

    static String tagOf(Object tag) {
        if (tag == null) {
            return "Logger";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void println(int level, Object tag, String format, Object... args) {
        if (level < sLevel) {
            return;
        }
        Log.println(level, tagOf(tag), format(format, args));
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        println(Log.DEBUG, null, msg);
    }

    public static void debug(Object tag, String format, Object... args) {
        println(Log.DEBUG, tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        println(Log.INFO, tag, format, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        println(Log.WARN, tag, format, args);
    }

    public static void error(Object tag, String format, Object... args) {
        println(Log.ERROR, tag, format, args);
    }

    public static void error(Throwable throwable) {
        if (Log.ERROR >= sLevel) {
            Log.e("Logger", getStackTraceString(throwable));
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
