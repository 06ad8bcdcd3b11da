package com.qihoo360.accounts.api.auth;

import com.qihoo360.accounts.api.auth.core.result.ResultInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** RPC answers parsed the page's way. */
public class ApiRequest {
    /** Turns the answer text into the page's result; null when it cannot. */
    public interface ResponseParser {
        ResultInfo parseResponse(String response);
    }
}
