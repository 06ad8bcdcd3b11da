package com.qihoo360.accounts.ui.base.oauth.model;

import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in server's answer to a third-party sign-in (CommonAccount.oauthLogin):
 * {"errno":0,"data":{"required_action":..,"qid","q","t","username","nickname",..}}. A non-empty
 * required action means the account must still be completed (e.g. a password set).
 */
public class OAuthLoginResult extends ResultInfo {
    private String requiredAction;
    private UserTokenInfo userInfo;

    /** False when the text is no such answer. */
    public boolean parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errno", -1) != 0) {
                return false;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return false;
            }
            requiredAction = data.optString("required_action", "");
            userInfo = OAuthLoginInfo.readUser(data);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public String getRequiredAction() {
        return requiredAction;
    }

    public UserTokenInfo getUserInfo() {
        return userInfo;
    }
}
