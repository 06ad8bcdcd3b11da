package com.qihoo360.accounts.api.auth.core.result;

import com.qihoo360.accounts.api.auth.request.response.ResponseModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** A login answer: the account, its cookies and the user object. */
public class LoginResult extends ResponseModel {
    public LoginResult() {
    }

    /** The account name, or null when the answer holds none. */
    public String getAccount() {
        JSONObject user = getUserInfo();
        String name = user.optString("username", "");
        return name.isEmpty() ? null : name;
    }

    public Map<String, String> getCookies() {
        Map<String, String> cookies = new HashMap<String, String>();
        JSONObject data = getData();
        if (data.has("q")) {
            cookies.put("Q", data.optString("q"));
        }
        if (data.has("t")) {
            cookies.put("T", data.optString("t"));
        }
        return cookies;
    }

    public JSONObject getUserInfo() {
        JSONObject user = getData().optJSONObject("user");
        return user != null ? user : getData();
    }
}
