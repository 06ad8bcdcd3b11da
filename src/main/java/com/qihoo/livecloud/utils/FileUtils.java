package com.qihoo.livecloud.utils;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file or folder (with its content); true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    delete(c);
                }
            }
        }
        return !f.exists() || f.delete();
    }
}
