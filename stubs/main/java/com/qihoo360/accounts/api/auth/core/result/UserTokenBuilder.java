package com.qihoo360.accounts.api.auth.core.result;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Builds the signed-in account from an answer's cookies and user object. */
public class UserTokenBuilder {
    private final String userKey;
    private final Map<String, String> cookies = new HashMap<String, String>();
    private JSONObject user;

    /** userKey: the name of the user object in the answer ("user"). */
    public UserTokenBuilder(String userKey) {
        this.userKey = userKey;
    }

    public UserTokenBuilder put(Map<String, String> cookies) {
        if (cookies != null) {
            this.cookies.putAll(cookies);
        }
        return this;
    }

    public UserTokenBuilder put(JSONObject userInfo) {
        if (userInfo != null) {
            JSONObject inner = userInfo.optJSONObject(userKey);
            user = inner != null ? inner : userInfo;
        }
        return this;
    }

    public UserTokenInfo build(String account) {
        return UserTokenInfo.from(user, cookies, account);
    }
}
