package com.qihoo.wallet.plugin.utils;

import java.util.Locale;

/**
 * File helpers of the wallet plugin host.
 */
public class FileUtils {
    /** "512B", "1.5KB", "2.3MB", "1.1GB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
    }
}
