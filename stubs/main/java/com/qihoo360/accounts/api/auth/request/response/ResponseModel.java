package com.qihoo360.accounts.api.auth.request.response;

import com.qihoo360.accounts.api.auth.core.result.ResultInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** An answer of a CommonRequest that a page parses its own way. */
public class ResponseModel extends ResultInfo {
    public ResponseModel() {
    }
}
