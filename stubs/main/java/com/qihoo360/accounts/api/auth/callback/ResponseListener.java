package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.auth.request.response.ResponseModel;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface ResponseListener {
    void onSuccess(ResponseModel response);

    void onError(int errorType, int errorCode, String errorMessage, ResponseModel response);
}
