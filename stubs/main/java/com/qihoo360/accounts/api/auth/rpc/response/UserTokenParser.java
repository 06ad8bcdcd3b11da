package com.qihoo360.accounts.api.auth.rpc.response;

import com.qihoo360.accounts.api.auth.core.result.UserTokenBuilder;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Builds the signed-in account from an RPC answer's cookies and user data. */
public class UserTokenParser {
    private final UserTokenBuilder builder;

    public UserTokenParser(String userKey) {
        builder = new UserTokenBuilder(userKey);
    }

    public void setCookies(Map<String, String> cookies) {
        builder.put(cookies);
    }

    public void setUserData(JSONObject userData) {
        builder.put(userData);
    }

    public UserTokenInfo build(String account) {
        return builder.build(account);
    }
}
