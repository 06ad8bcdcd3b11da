package com.media.editor.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file with typed booleans. */
public class PrefStore {

    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
