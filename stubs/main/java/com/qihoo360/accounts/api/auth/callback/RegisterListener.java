package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/**
 * Result of a sign-up. A page implements what it handles; the other endings reach onError.
 */
public interface RegisterListener {
    void onSuccess(UserTokenInfo info);

    void onError(int errorType, int errorCode, String errorMessage);

    default void onRequestError(int errorType, int errorCode, String errorMessage) {
        onError(errorType, errorCode, errorMessage);
    }

    default void onCaptchaRequired() {
        onError(10002, 20109, "captcha required");
    }

    default void onCaptchaError(int errorType, int errorCode, String errorMessage) {
        onError(errorType, errorCode, errorMessage);
    }

    /** The account must activate its email first; mailUrl is the web mail. */
    default void onEmailActivation(String mailUrl) {
        onError(10000, 1037, "email activation required");
    }

    default void onCancel() {
    }
}
