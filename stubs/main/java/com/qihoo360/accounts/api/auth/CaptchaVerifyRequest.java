package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.listener.BindMobileListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Finishes a phone bind with the captcha check (CommonAccount.captchaVerify); the answer is the account. */
public class CaptchaVerifyRequest {
    private final ClientAuthKey key;
    private final BindMobileListener listener;

    public CaptchaVerifyRequest(Context context, ClientAuthKey key, BindMobileListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void verify(String sign, String token, String captcha) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", sign);
        params.put("token", token);
        params.put("captcha", captcha);
        Calls.post(Calls.rpcPath("CommonAccount.captchaVerify"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == Calls.TYPE_NETWORK) {
                    listener.onRequestError(type, code, msg);
                } else if (type != 0) {
                    listener.onBindError(type, code, msg);
                } else if (data.optString("qid", "").isEmpty()) {
                    listener.onBindError(Calls.TYPE_LOCAL, Calls.ERR_BAD_DATA, "no account in the answer");
                } else {
                    String message = data.optString("message", "");
                    if (!message.isEmpty()) {
                        listener.onMessage(message);
                    }
                    listener.onBindSuccess(UserTokenInfo.from(data, null, null));
                }
            }
        });
    }
}
