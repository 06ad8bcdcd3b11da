package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.IBindMobileListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Binds the account's security mobile with the verify token (CommonAccount.bindMobileByToken). */
public class BindMobileRequest {
    private final ClientAuthKey key;
    private final IBindMobileListener listener;

    public BindMobileRequest(Context context, ClientAuthKey key, IBindMobileListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void bind(String accessToken, String mobileZone, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vt", accessToken);
        params.put("zone", mobileZone);
        params.put("mobile", mobile);
        Calls.post(Calls.rpcPath("CommonAccount.bindMobileByToken"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == 0) {
                    listener.onBindSuccess();
                } else {
                    listener.onBindError(type, code, msg);
                }
            }
        });
    }
}
