package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface BindMobileListener {
    void onBindSuccess(UserTokenInfo info);

    void onRequestError(int errorType, int errorCode, String errorMessage);

    void onBindError(int errorType, int errorCode, String errorMessage);

    /** A message of the server about the bind (e.g. the account that holds the number). */
    void onMessage(String message);
}
