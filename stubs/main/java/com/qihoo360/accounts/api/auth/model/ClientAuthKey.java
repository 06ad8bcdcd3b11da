package com.qihoo360.accounts.api.auth.model;

import com.qihoo360.accounts.api.a.c.d;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** The app's client key ("from") that every request carries. */
public class ClientAuthKey {
    private static final ClientAuthKey DEFAULT = new ClientAuthKey(d.a());

    final d key;

    protected ClientAuthKey(d key) {
        this.key = key;
    }

    public static ClientAuthKey getDefault() {
        return DEFAULT;
    }

    public d key() {
        return key;
    }
}
