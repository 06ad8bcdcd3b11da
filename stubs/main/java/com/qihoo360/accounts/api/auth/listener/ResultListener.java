package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.core.result.ResultInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public interface ResultListener {
    void onSuccess(ResultInfo result);

    void onError(int errorCode);
}
