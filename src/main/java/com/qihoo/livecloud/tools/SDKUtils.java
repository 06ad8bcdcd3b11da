package com.qihoo.livecloud.tools;

import android.content.Context;

/**
 * Loads one of the SDK's native libraries; false when it is missing.
 */
public final class SDKUtils {
    private SDKUtils() {
    }

    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            Logger.w("SDKUtils", "loadLibrary " + name + " failed: " + t);
            return false;
        }
    }
}
