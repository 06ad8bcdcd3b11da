package com.qihoo360.accounts.api.auth.model.response;


/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** A sent SMS code: its vt token. */
public class SmsCodeInfo {
    public final String vt;

    public SmsCodeInfo(String vt) {
        this.vt = vt;
    }
}
