package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;

import java.util.regex.Pattern;

/**
 * Checks a phone number (or a login account) before it is sent; a failed check toasts its reason.
 */
public class PhoneValidator {
    /** The number matches the country's pattern (any digits when the country gives none). */
    public static boolean checkPhone(Context context, String phone, String pattern) {
        int error = phoneError(phone, pattern);
        if (error != 0) {
            ToastManager.getInstance().showToast(context, context.getString(error));
            return false;
        }
        return true;
    }

    /** As checkPhone, without a toast. */
    public static boolean checkPhoneQuietly(Context context, String phone, String pattern) {
        return phoneError(phone, pattern) == 0;
    }

    /** A login account: a phone number, an email or a user name, not empty and without spaces. */
    public static boolean checkAccount(Context context, String account) {
        int error = 0;
        if (TextUtils.isEmpty(account)) {
            error = R.string.qihoo_accounts_valid_phone_error_null;
        } else if (account.contains(" ")) {
            error = R.string.qihoo_accounts_valid_phone_error_blankspace;
        }
        if (error != 0) {
            ToastManager.getInstance().showToast(context, context.getString(error));
            return false;
        }
        return true;
    }

    private static int phoneError(String phone, String pattern) {
        if (TextUtils.isEmpty(phone)) {
            return R.string.qihoo_accounts_valid_phone_error_null;
        }
        if (phone.contains(" ")) {
            return R.string.qihoo_accounts_valid_phone_error_blankspace;
        }
        String regex = TextUtils.isEmpty(pattern) ? "\\d+" : pattern;
        if (!Pattern.compile(regex).matcher(phone).matches()) {
            return R.string.qihoo_accounts_valid_phone_error_no_number;
        }
        return 0;
    }
}
