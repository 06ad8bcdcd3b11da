package com.qihoo.livecloud.plugin.base.utils;

/**
 * Thread facts for the plugin log lines.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static String getCurThreadName() {
        return Thread.currentThread().getName();
    }
}
