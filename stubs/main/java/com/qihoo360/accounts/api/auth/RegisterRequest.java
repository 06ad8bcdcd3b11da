package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.IRegisterListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Email sign-up (CommonAccount.register), with or without the activation mail. */
public class RegisterRequest {
    private final ClientAuthKey key;
    private final IRegisterListener listener;

    public RegisterRequest(Context context, ClientAuthKey key, IRegisterListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void register(String account, String password, String captchaText, String captchaToken) {
        send(account, password, captchaText, captchaToken, false);
    }

    public void registerWithEmailActivation(String account, String password, String captchaText, String captchaToken) {
        send(account, password, captchaText, captchaToken, true);
    }

    private void send(String account, String password, String captchaText, String captchaToken, boolean activation) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("uc", captchaText);
        params.put("sc", captchaToken);
        params.put("active_email", activation ? "1" : "0");
        Calls.post(Calls.rpcPath("CommonAccount.register"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == 0) {
                    listener.onRegisterSuccess();
                } else {
                    listener.onRegisterError(type, code, msg);
                }
            }
        });
    }
}
