package com.qihoo360.accounts.api.auth.core;

import com.qihoo360.accounts.api.a.c.d;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** The client key under the name the register and password pages use. */
public class RequestConfig extends ClientAuthKey {
    private static final RequestConfig INSTANCE = new RequestConfig();

    private RequestConfig() {
        super(d.a());
    }

    public static RequestConfig getInstance() {
        return INSTANCE;
    }
}
