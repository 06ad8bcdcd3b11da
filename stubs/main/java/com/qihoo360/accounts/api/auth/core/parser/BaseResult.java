package com.qihoo360.accounts.api.auth.core.parser;

import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** A CommonRequest answer that a page reads its own fields from (parseResponse). */
public class BaseResult extends ResponseInfo {
    public BaseResult() {
    }

    /** False when the text is no answer or the server refused. */
    public boolean parseResponse(String text) {
        if (text == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(text);
            parse(json);
            JSONObject data = json.optJSONObject("data");
            parseResponse(data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            return false;
        }
        return errorCode == 0;
    }

    /** Reads the answer's data object. */
    public void parseResponse(JSONObject data) {
    }
}
