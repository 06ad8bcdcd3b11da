package com.qihoo360.accounts.ui.base.c.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class c {
    private static final String PREFS = "qihoo_accounts_last_login";
    private static final String KEY = "last_login_type";
    private final SharedPreferences prefs;

    public c(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The last login type ("SMS", "weixin", "default_360" …), or null. */
    public Object b() {
        return prefs.getString(KEY, null);
    }

    public void a(Object type) {
        prefs.edit().putString(KEY, type == null ? null : String.valueOf(type)).apply();
    }
}
