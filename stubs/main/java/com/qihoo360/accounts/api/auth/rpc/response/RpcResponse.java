package com.qihoo360.accounts.api.auth.rpc.response;


/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** The answer of an RpcClient call. */
public class RpcResponse extends RpcResponseInfo {
    public RpcResponse() {
    }
}
