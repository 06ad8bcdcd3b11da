package com.qihoo360.accounts.ui.base;

import android.content.Context;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import java.io.Serializable;

/**
 * The app's hook into the account pages (passed in their arguments as
 * "qihoo_account_callback_listener"): each method returns true when the app has handled the
 * outcome itself, so the page does not.
 */
public interface IAccountListener extends Serializable {
    boolean handleLoginSuccess(Context context, UserTokenInfo info);

    boolean handleLoginError(int errorType, int errorCode, String errorMessage);

    boolean handleRegisterSuccess(Context context, UserTokenInfo info);

    boolean handleRegisterError(int errorType, int errorCode, String errorMessage);
}
