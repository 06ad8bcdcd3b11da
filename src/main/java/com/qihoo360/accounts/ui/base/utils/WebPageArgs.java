package com.qihoo360.accounts.ui.base.utils;

import android.os.Bundle;

/**
 * Arguments of the account web page ("qihoo_account_web_view"): its title and address.
 */
public class WebPageArgs {
    public static final String KEY_TITLE = "qihoo_account_web_title";
    public static final String KEY_URL = "qihoo_account_web_url";

    public static Bundle create(String title, String url) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        return args;
    }
}
