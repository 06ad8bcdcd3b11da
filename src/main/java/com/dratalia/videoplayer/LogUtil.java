package com.dratalia.videoplayer;

import android.util.Log;

/**
 * Debug logging of the video player library; off unless enabled.
 */
public class LogUtil {
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
