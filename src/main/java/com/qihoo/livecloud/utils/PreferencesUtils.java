package com.qihoo.livecloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the SDK.
 */
public class PreferencesUtils {
    private final SharedPreferences prefs;

    public PreferencesUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
