package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.auth.rpc.response.RpcResponseInfo;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Makes the (page-specific) result object an answer is parsed into. */
public interface IResponseInfoFactory {
    RpcResponseInfo create();
}
