package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;

/**
 * Turns a sign-in error (type, code, server message) into the text the pages show.
 * Types: {@link #TYPE_SERVER} the server answered an errno, {@link #TYPE_NETWORK} the request did
 * not complete, {@link #TYPE_LOCAL} the client rejected the input or the answer.
 */
public class ErrorUtils {
    public static final int TYPE_SERVER = 10000;
    public static final int TYPE_NETWORK = 10001;
    public static final int TYPE_LOCAL = 10002;

    public static final int ERR_NO_NETWORK = 20100;
    public static final int ERR_CONNECT_TIMEOUT = 20101;
    public static final int ERR_TRANS_TIMEOUT = 20102;
    public static final int ERR_HTTP = 20103;
    public static final int ERR_SSL = 20104;
    public static final int ERR_BAD_DATA = 20105;
    public static final int ERR_TRANS_DATA = 20106;
    public static final int ERR_EMPTY_CAPTCHA = 20109;

    /** A network error never reached the server, so the page keeps its captcha. */
    public static boolean isNetworkError(int code) {
        return code >= ERR_NO_NETWORK && code <= ERR_TRANS_DATA;
    }

    public static String getErrorMessage(Context context, int type, int code, String message) {
        if (context == null) {
            return message;
        }
        switch (code) {
            case ERR_NO_NETWORK:
                return context.getString(R.string.qihoo_accounts_dialog_error_no_network);
            case ERR_CONNECT_TIMEOUT:
                return context.getString(R.string.qihoo_accounts_dialog_error_connect_timeout);
            case ERR_TRANS_TIMEOUT:
                return context.getString(R.string.qihoo_accounts_dialog_error_trans_timeout);
            case ERR_HTTP:
                return context.getString(R.string.qihoo_accounts_dialog_error_http_error);
            case ERR_SSL:
                return context.getString(R.string.qihoo_accounts_dialog_error_ssl_exception);
            case ERR_BAD_DATA:
                return context.getString(R.string.qihoo_accounts_dialog_error_bad_data);
            case ERR_TRANS_DATA:
                return context.getString(R.string.qihoo_accounts_dialog_error_trans_data);
            case ERR_EMPTY_CAPTCHA:
                return context.getString(R.string.qihoo_accounts_dialog_error_empty_captcha);
            default:
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return context.getString(R.string.qihoo_accounts_dialog_error_message_default) + " (" + type + ":" + code + ")";
    }
}
