package com.media.editor.util;

import android.content.Context;

/** Default-file preferences under the name the split-screen page uses; see PreferenceUtil. */
public class SpUtil {

    public static void put(Context context, String key, Object value) {
        PreferenceUtil.savePreference(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceUtil.getPreference(context, key, defaultValue);
    }
}
