package com.qihoo360.accounts.api.auth.core.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** An answer of the sign-in server: {"errno":..,"errmsg":..,"data":{..}}. */
public class ResultInfo {
    public int errorCode = -1;
    public String errorMessage = "";
    /** The whole answer; null until parsed. */
    public JSONObject json;

    public ResultInfo() {
    }

    /** False when the text is no answer or the server refused. */
    public boolean parse(String text) {
        if (text == null) {
            return false;
        }
        try {
            parse(new JSONObject(text));
        } catch (JSONException e) {
            return false;
        }
        return errorCode == 0;
    }

    public void parse(JSONObject response) {
        json = response;
        errorCode = response.optInt("errno", -1);
        errorMessage = response.optString("errmsg", "");
    }

    /** The answer's data object, or an empty one. */
    public JSONObject getData() {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }
}
