package com.qihoo360.accounts.api.auth.rpc.response;

import com.qihoo360.accounts.api.auth.request.response.ResponseModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** The answer of an RPC method: its data, the account cookies (Q, T) and the user data. */
public class RpcResponseInfo extends ResponseModel {
    private String result = "";

    public RpcResponseInfo() {
    }

    @Override
    public void parse(JSONObject response) {
        super.parse(response);
        Object data = response.opt("data");
        result = data == null ? "" : String.valueOf(data);
    }

    /** The data as text (an object, an array or a value). */
    public String getResult() {
        return result;
    }

    /** The signed-in user in the data ("user"), or null. */
    public JSONObject getUserInfo() {
        JSONObject user = getData().optJSONObject("user");
        if (user == null && getData().has("qid")) {
            user = getData();
        }
        return user;
    }

    public JSONObject getUserData() {
        return getUserInfo();
    }

    /** The Q and T cookies the answer carries. */
    public Map<String, String> getCookies() {
        Map<String, String> cookies = new HashMap<String, String>();
        JSONObject data = getData();
        JSONObject source = data.optJSONObject("cookie");
        if (source == null) {
            source = data;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("q".equalsIgnoreCase(key) || "t".equalsIgnoreCase(key)) {
                cookies.put(key.toUpperCase(), source.optString(key));
            }
        }
        return cookies;
    }
}
