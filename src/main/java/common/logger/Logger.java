package common.logger;

import android.util.Log;

/********************************************************
 * 简单日志工具，输出到 android.util.Log（级别检查同 Logger2）
 *******************************************************/
public class Logger {

    private static void println(int level, String tag, Object msg) {
        if (!Logger2.isLoggable(level)) {
            return;
        }
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(level, tag == null ? "Logger" : tag, text);
    }

    public static void log(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void error(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void info(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }
}
