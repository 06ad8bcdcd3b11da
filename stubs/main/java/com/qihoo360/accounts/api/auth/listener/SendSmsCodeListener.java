package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface SendSmsCodeListener {
    void onSendSuccess(SmsCodeInfo info);

    void onSendError(int errorType, int errorCode, String errorMessage);

    void onNeedCaptcha();

    void onWrongCaptcha();
}
