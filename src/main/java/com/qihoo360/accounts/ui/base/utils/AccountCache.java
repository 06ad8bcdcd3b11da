package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the sign-in pages remember between pages: the last typed email and password, and the web
 * mail address of an account that still has to activate its email.
 */
public class AccountCache {
    private static final String PREFS = "qihoo_accounts_cache";

    public static void setEmail(Context context, String email) {
        prefs(context).edit().putString("email", email).apply();
    }

    public static void setPassword(Context context, String password) {
        prefs(context).edit().putString("password", password).apply();
    }

    public static void setMailUrl(Context context, String url) {
        prefs(context).edit().putString("mail_url", url).apply();
    }

    public static String getEmail(Context context) {
        return prefs(context).getString("email", null);
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("password", null);
    }

    public static String getMailUrl(Context context) {
        return prefs(context).getString("mail_url", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
