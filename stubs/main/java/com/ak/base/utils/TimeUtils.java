package com.ak.base.utils;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.utils.TimeUtils), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class TimeUtils {
    public static long now() {
        return System.currentTimeMillis();
    }
}
