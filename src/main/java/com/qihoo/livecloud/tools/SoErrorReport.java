package com.qihoo.livecloud.tools;

/**
 * Reports a failure to load a native library of the SDK: the stage that failed (for example
 * "pluinDownloadFailed"), the error code, and two flags the stats keep with it. The report is
 * logged; the last one is kept for diagnostics.
 */
public final class SoErrorReport {

    private static final String TAG = "SoErrorReport";
    private static volatile String lastReport;

    private SoErrorReport() {
    }

    public static void report(String stage, int code, boolean local, boolean fatal) {
        String msg = "so load error stage=" + stage + " code=" + code + " local=" + local + " fatal=" + fatal;
        lastReport = msg;
        Logger.e(TAG, msg);
    }

    /** The last report made, or null. */
    public static String getLastReport() {
        return lastReport;
    }
}
