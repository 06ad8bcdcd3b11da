package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The way the user last signed in ("SMS", "PhonePwd", "default_360", a platform name …), read by
 * the login page's "last login" tip. Same store as the sign-in SDK's own (ui.base.c.a.c).
 */
public class LastLoginStore {
    private static final String PREFS = "qihoo_accounts_last_login";
    private static final String KEY = "last_login_type";
    private final SharedPreferences prefs;

    public LastLoginStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveLoginType(String type) {
        prefs.edit().putString(KEY, type).apply();
    }

    public String getLoginType() {
        return prefs.getString(KEY, null);
    }

    public void clear() {
        prefs.edit().remove(KEY).apply();
    }
}
