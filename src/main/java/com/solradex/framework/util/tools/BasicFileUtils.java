package com.solradex.framework.util.tools;

import android.os.Environment;

/**
 * Storage helpers.
 */
public class BasicFileUtils {
    /** True when external storage is mounted writable. */
    public static boolean externalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
