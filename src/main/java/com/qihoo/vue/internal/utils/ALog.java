package com.qihoo.vue.internal.utils;

import android.util.Log;

/**
 * Log of the editing engine's Java side.
 */
public final class ALog {
    private ALog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
