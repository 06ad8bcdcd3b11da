package com.qihoo360.accounts.api.auth.rpc;

import com.qihoo360.accounts.api.a.c.d;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** The client key under the name the QR sign-in page uses. */
public class RpcConfig extends ClientAuthKey {
    private static final RpcConfig DEFAULT = new RpcConfig();

    private RpcConfig() {
        super(d.a());
    }

    public static RpcConfig getDefault() {
        return DEFAULT;
    }
}
