package com.qihoo.livecloud.utils;

import android.os.StatFs;

/**
 * Storage space.
 */
public final class DiskUtils {
    private DiskUtils() {
    }

    /** Bytes free for the app on the file system of path. */
    public static long getFreeSpaces(String path) {
        StatFs fs = new StatFs(path);
        return fs.getAvailableBytes();
    }
}
