package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface LoginListener {
    void onSuccess(UserTokenInfo info);

    /** The request did not complete (network). */
    void onRequestError(int errorType, int errorCode, String errorMessage);

    /** The server refused. */
    void onError(int errorType, int errorCode, String errorMessage);

    /** A notice the server sent with the login (e.g. a password leak warning). */
    void onNotice(String message);
}
