package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;

/**
 * Checks a new or typed password: 6 to 20 characters, no blanks, no Chinese characters, not one
 * repeated character; a failed check toasts its reason.
 */
public class PasswordValidator {
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 20;

    public static boolean checkPassword(Context context, String password) {
        int error = passwordError(password);
        if (error != 0) {
            ToastManager.getInstance().showToast(context, context.getString(error));
            return false;
        }
        return true;
    }

    private static int passwordError(String password) {
        if (TextUtils.isEmpty(password)) {
            return R.string.qihoo_accounts_valid_password_error_null;
        }
        if (password.trim().isEmpty()) {
            return R.string.qihoo_accounts_valid_password_error_blank;
        }
        if (password.contains(" ")) {
            return R.string.qihoo_accounts_valid_password_error_blankspace;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return R.string.qihoo_accounts_valid_password_error_chinese;
            }
        }
        if (password.length() < MIN_LENGTH) {
            return R.string.qihoo_accounts_valid_password_error_length_short;
        }
        if (password.length() > MAX_LENGTH) {
            return R.string.qihoo_accounts_valid_password_error_length_long;
        }
        boolean same = true;
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) != password.charAt(0)) {
                same = false;
                break;
            }
        }
        if (same) {
            return R.string.qihoo_accounts_valid_password_error_samechars;
        }
        return 0;
    }
}
