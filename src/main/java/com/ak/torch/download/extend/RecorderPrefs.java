package com.ak.torch.download.extend;

import android.content.Context;

/**
 * Remembers which apps' download start was already reported, so the start events go out once.
 */
final class RecorderPrefs {
    private static final String PREFS = "torch_download_records";

    static boolean isRecorded(Context context, String key) {
        return key != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    static void record(Context context, String key) {
        if (key != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
        }
    }
}
