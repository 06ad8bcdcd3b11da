package com.solradex.wukongtv.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the login and switch state (e.g. "wk_login").
 */
public class LoginPrefs {
    private final SharedPreferences preferences;

    public LoginPrefs(Context context, String name, int mode) {
        preferences = context.getApplicationContext().getSharedPreferences(name, mode);
    }

    public SharedPreferences.Editor editor() {
        return preferences.edit();
    }

    /** Same as editor(). */
    public SharedPreferences.Editor getEditor() {
        return editor();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
