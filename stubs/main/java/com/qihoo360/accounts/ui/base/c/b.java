package com.qihoo360.accounts.ui.base.c;

import android.os.Bundle;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class b {
    public static final String KEY_FULL_PAGE = "qihoo_account_is_full_page";
    public static final String KEY_TITLE = "qihoo_account_title";
    public static final String KEY_QUICK_TITLE = "qihoo_account_quick_title";
    public static final String KEY_LOGIN_TYPES = "qihoo_account_login_types";
    public static final String KEY_BIND_TYPE = "qihoo_account_bind_type";

    private final Bundle bundle = new Bundle();

    /** Whether the login page covers the whole screen. */
    public b f(boolean fullPage) {
        bundle.putBoolean(KEY_FULL_PAGE, fullPage);
        return this;
    }

    /** Title of the phone login page. */
    public b f(String title) {
        bundle.putString(KEY_TITLE, title);
        return this;
    }

    /** Title of the quick login page. */
    public b p(String title) {
        bundle.putString(KEY_QUICK_TITLE, title);
        return this;
    }

    /** Login types in the order shown. */
    public b q(String[] types) {
        bundle.putStringArray(KEY_LOGIN_TYPES, types);
        return this;
    }

    /** A third-party type that must be bound (e.g. "weixin"). */
    public b a(String type, boolean bind) {
        if (bind) {
            bundle.putString(KEY_BIND_TYPE, type);
        }
        return this;
    }

    public Bundle b() {
        return new Bundle(bundle);
    }
}
