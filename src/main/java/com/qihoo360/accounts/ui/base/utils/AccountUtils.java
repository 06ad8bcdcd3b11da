package com.qihoo360.accounts.ui.base.utils;

import android.text.TextUtils;

/**
 * The account name a page shows for a sign-in: a mainland number ("+86…") without its code,
 * other numbers and names as given.
 */
public class AccountUtils {
    private static final String CHINA_CODE = "+86";

    public static String formatAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        String trimmed = account.trim();
        if (trimmed.startsWith(CHINA_CODE)) {
            return trimmed.substring(CHINA_CODE.length());
        }
        return trimmed;
    }
}
