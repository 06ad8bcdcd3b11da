package com.ak.base.log;

import android.util.Log;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.log.Logger), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class Logger {
    private static final String TAG = "torch";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(Throwable e) {
        Log.w(TAG, e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
