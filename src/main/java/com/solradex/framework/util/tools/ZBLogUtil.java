package com.solradex.framework.util.tools;

import android.util.Log;

/**
 * Error log of the framework: the message parts are joined; a trailing Throwable is logged with
 * its stack trace.
 */
public class ZBLogUtil {
    public static void e(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        for (int i = 0; i < parts.length; i++) {
            if (i == parts.length - 1 && parts[i] instanceof Throwable) {
                error = (Throwable) parts[i];
            } else {
                sb.append(parts[i]);
            }
        }
        Log.e(tag, sb.toString(), error);
    }
}
