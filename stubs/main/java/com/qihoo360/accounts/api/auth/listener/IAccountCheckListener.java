package com.qihoo360.accounts.api.auth.listener;


/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface IAccountCheckListener {
    /** The number may get a code; vt is the check token. */
    void onCheckSuccess(String vt);

    void onCheckNeedCaptcha();

    void onCheckError(int errorType, int errorCode, String errorMessage);
}
