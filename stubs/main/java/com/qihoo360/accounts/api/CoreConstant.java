package com.qihoo360.accounts.api;


/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
public class CoreConstant {
    /** How an RPC answer's data is handed back. */
    public enum ResponseDataType {
        RESPONSE_STRING,
        RESPONSE_JSONOBJECT
    }
}
