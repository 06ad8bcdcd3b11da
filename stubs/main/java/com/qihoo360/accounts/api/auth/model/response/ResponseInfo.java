package com.qihoo360.accounts.api.auth.model.response;

import com.qihoo360.accounts.api.auth.core.result.ResultInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** The answer of a CommonRequest: its data and the account cookies (Q, T) it carries. */
public class ResponseInfo extends ResultInfo {
    public ResponseInfo() {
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
}
