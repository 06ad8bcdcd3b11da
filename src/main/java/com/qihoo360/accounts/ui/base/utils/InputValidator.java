package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;

/**
 * Checks the typed image captcha, SMS code, email code and email address; a bad one toasts.
 */
public class InputValidator {
    public static boolean checkCaptcha(Context context, String captcha) {
        return check(context, captcha, R.string.qihoo_accounts_image_captcha_null);
    }

    public static boolean checkSmsCode(Context context, String smsCode) {
        return check(context, smsCode, R.string.qihoo_accounts_sms_code_null);
    }

    public static boolean checkEmailCode(Context context, String emailCode) {
        return check(context, emailCode, R.string.qihoo_accounts_email_code_null);
    }

    /** An email address: not empty, no blanks, one "@" with a domain after it. */
    public static boolean checkEmail(Context context, String email) {
        int error = 0;
        if (TextUtils.isEmpty(email)) {
            error = R.string.qihoo_accounts_valid_email_error_null;
        } else if (email.contains(" ")) {
            error = R.string.qihoo_accounts_valid_email_error_blankspace;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            error = R.string.qihoo_accounts_valid_email_error_no_email;
        }
        if (error != 0) {
            ToastManager.getInstance().showToast(context, context.getString(error));
            return false;
        }
        return true;
    }

    private static boolean check(Context context, String text, int emptyMessage) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            ToastManager.getInstance().showToast(context, context.getString(emptyMessage));
            return false;
        }
        return true;
    }
}
