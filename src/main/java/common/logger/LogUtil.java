package common.logger;

/**
 * Short-named logging front end (LogUtil.d / i / w / e / v / log); every call goes through
 * {@link Logger2}, so the same level checks and error-file append apply.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void v(Object tag, Object msg) {
        Logger2.d(tag, msg);
    }

    public static void d(Object tag, Object msg) {
        Logger2.d(tag, msg);
    }

    public static void i(Object tag, Object msg) {
        Logger2.i(tag, msg);
    }

    public static void w(Object tag, Object msg) {
        Logger2.w(tag, msg);
    }

    public static void e(Object tag, Object msg) {
        Logger2.e(tag, msg);
    }

    public static void log(Object tag, Object msg) {
        Logger2.d(tag, msg);
    }
}
