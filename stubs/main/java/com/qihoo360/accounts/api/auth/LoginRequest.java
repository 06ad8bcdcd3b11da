package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.PrepareListener;
import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Account + password sign-in. With a PrepareListener it only checks the password (onReady). */
public class LoginRequest {
    private final ClientAuthKey key;
    private final LoginListener listener;
    private final PrepareListener prepareListener;

    public LoginRequest(Context context, ClientAuthKey key, LoginListener listener) {
        this.key = key;
        this.listener = listener;
        this.prepareListener = null;
    }

    public LoginRequest(Context context, ClientAuthKey key, PrepareListener listener) {
        this.key = key;
        this.listener = null;
        this.prepareListener = listener;
    }

    public void login(String account, String password, String captchaId, String captchaText,
                      String headIconSize, String loginSecType, String userInfoFields) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("sc", captchaId);
        params.put("uc", captchaText);
        params.put("head_type", headIconSize);
        params.put("sec_type", loginSecType);
        params.put("fields", userInfoFields);
        send(account, params);
    }

    public void login(String account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        send(account, params);
    }

    private void send(String account, Map<String, String> params) {
        if (listener != null) {
            SignIn.login(key, params, account, listener);
            return;
        }
        Calls.post("/sec/login", params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (prepareListener == null) {
                    return;
                }
                if (type == 0) {
                    prepareListener.onReady();
                } else {
                    prepareListener.onError(type, code, msg);
                }
            }
        });
    }
}
