package com.qihoo360.accounts.api.auth;

import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Signs in (accounts /sec/login) and sorts the answer for LoginListener. */
final class SignIn {
    static final int ERR_EMAIL_ACTIVE = 1037;

    private SignIn() {
    }

    static void login(ClientAuthKey key, Map<String, String> params, final String account, final LoginListener listener) {
        Calls.post("/sec/login", params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (listener == null) {
                    return;
                }
                if (type == 0 && !data.optString("qid", "").isEmpty()) {
                    listener.onLoginSuccess(UserTokenInfo.from(data, null, account));
                } else if (type == Calls.TYPE_SERVER && code == Calls.ERR_CAPTCHA_REQUIRED) {
                    listener.onNeedCaptcha();
                } else if (type == Calls.TYPE_SERVER && code == Calls.ERR_CAPTCHA_WRONG) {
                    listener.onWrongCaptcha();
                } else if (type == Calls.TYPE_SERVER && code == ERR_EMAIL_ACTIVE && data != null) {
                    listener.onNeedEmailActive(data.optString("email", account), data.optString("login_url", ""));
                } else if (type == 0) {
                    listener.onLoginError(Calls.TYPE_LOCAL, Calls.ERR_BAD_DATA, "no account in the answer", json(raw));
                } else {
                    listener.onLoginError(type, code, msg, json(raw));
                }
            }
        });
    }

    static JSONObject json(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (JSONException e) {
            return null;
        }
    }
}
