package com.qihoo360.accounts.api.auth.callback;


/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface PhoneCheckListener {
    void onCheckSuccess();

    /** The server does not check numbers: the flow goes on. */
    void onCheckSkipped();

    void onCheckError(int errorType, int errorCode, String errorMessage);
}
