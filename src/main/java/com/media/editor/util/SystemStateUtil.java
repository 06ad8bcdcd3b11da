package com.media.editor.util;

import android.content.Context;

/**
 * Which working screen the app is in (saved at once, so it survives a crash): -1 none, 0 edit
 * screen left, 1 recording, 2 in an editing/compose flow. The crash dialog reports the value of the
 * last run.
 */
public class SystemStateUtil {

    private static final String KEY = "KEY_SYSTEM_STATE";

    public static void setState(Context context, int state) {
        if (context == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(PreferenceUtil.DEFAULT_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY, state).commit();
    }

    public static int getStateValue(Context context) {
        if (context == null) {
            return -1;
        }
        return context.getApplicationContext().getSharedPreferences(PreferenceUtil.DEFAULT_PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY, -1);
    }

    /** The saved state as text, for statistics. */
    public static String getState(Context context) {
        return String.valueOf(getStateValue(context));
    }
}
