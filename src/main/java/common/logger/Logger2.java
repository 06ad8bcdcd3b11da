package common.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/********************************************************
 * 日志工具：按级别输出到 android.util.Log，错误级别同时追加到日志文件 media_editor_log.txt
 * （CrashLogUtil 打包上传 crash 目录时一起带上，clearLogFile 清空它）。
 *******************************************************/
public class Logger2 {

    public static final String LOG_FILE_NAME = "media_editor_log.txt";

    /* 低于该级别的日志不输出 */
    private static int sLevel = Log.VERBOSE;

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static boolean isLoggable(int level) {
        return level >= sLevel;
    }

    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    /* 个别调用方把对象当 tag 传入，按其字符串形式使用 */
    private static String tag(Object tag) {
        return tag == null ? "Logger2" : String.valueOf(tag);
    }

    private static void println(int level, Object tag, Object msg) {
        if (!isLoggable(level)) {
            return;
        }
        String t = tag(tag);
        String m = text(msg);
        Log.println(level, t, m);
        if (level >= Log.ERROR) {
            writeToFile(t, m);
        }
    }

    public static void log(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void print(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    /* 带格式化参数的调试输出 */
    public static void debug(Object tag, String format, Object... args) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        String m;
        try {
            m = args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        } catch (Exception e) {
            m = format;
        }
        println(Log.DEBUG, tag, m);
    }

    public static void v(Object tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void i(Object tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void info(Object tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(Object tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void warn(Object tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(Object tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void error(Object tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    private static File getLogFile() {
        String dir;
        try {
            // 与 CrashLogUtil 打包/清理的 crash 目录一致
            dir = com.media.editor.util.CrashLogUtil.crashDir;
        } catch (Throwable t) {
            return null;
        }
        return new File(dir, LOG_FILE_NAME);
    }

    private static synchronized void writeToFile(String tag, String msg) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        FileWriter writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " E/" + tag + ": " + msg + "\n");
        } catch (Exception e) {
            Log.w("Logger2", "write log file failed: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /* 清空日志文件（保留文件本身） */
    public static synchronized void clearLogFile() {
        File file = getLogFile();
        if (file == null || !file.exists()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, false);
            writer.write("");
        } catch (Exception e) {
            Log.w("Logger2", "clear log file failed: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
