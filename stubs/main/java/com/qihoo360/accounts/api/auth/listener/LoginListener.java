package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface LoginListener {
    void onLoginSuccess(UserTokenInfo info);

    void onLoginError(int errorType, int errorCode, String errorMessage, JSONObject raw);

    void onNeedCaptcha();

    void onWrongCaptcha();

    void onNeedEmailActive(String email, String loginUrl);

    void onNeedDownloadApp(int flag, String message, JSONObject raw);
}
