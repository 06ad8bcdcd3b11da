package com.qihoo360.accounts.ui.base.oauth.model;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in server's answer to binding a third-party account to a phone after the SMS check:
 * {"errno":0,"data":{"qid","q","t","username","nickname",..}}. init() turns the kept data into the
 * account.
 */
public class OAuthLoginInfo extends ResponseInfo {
    private JSONObject data;
    private UserTokenInfo userTokenInfo;

    /** False when the text is no such answer. */
    public boolean parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errno", -1) != 0) {
                return false;
            }
            data = json.optJSONObject("data");
            return data != null;
        } catch (JSONException e) {
            return false;
        }
    }

    public void init() {
        if (data != null) {
            userTokenInfo = readUser(data);
        }
    }

    public UserTokenInfo getUserTokenInfo() {
        return userTokenInfo;
    }

    /** The account in a sign-in answer's data. */
    static UserTokenInfo readUser(JSONObject data) {
        UserTokenInfo info = new UserTokenInfo();
        info.qid = data.optString("qid");
        info.q = data.optString("q");
        info.t = data.optString("t");
        info.username = data.optString("username");
        info.nickname = data.optString("nickname");
        info.account = data.optString("account", info.username);
        return info;
    }
}
