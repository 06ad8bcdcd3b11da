package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.PhoneCheckListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Asks whether a phone number may sign in by SMS (CommonAccount.checkMobile). */
public class PhoneCheckRequest {
    private final ClientAuthKey key;
    private final PhoneCheckListener listener;

    public PhoneCheckRequest(Context context, ClientAuthKey key, PhoneCheckListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void check(String fullMobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", fullMobile);
        Calls.post(Calls.rpcPath("CommonAccount.checkMobile"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == 0) {
                    if (data.optBoolean("skipped", false)) {
                        listener.onCheckSkipped();
                    } else {
                        listener.onCheckSuccess();
                    }
                } else {
                    listener.onCheckError(type, code, msg);
                }
            }
        });
    }
}
