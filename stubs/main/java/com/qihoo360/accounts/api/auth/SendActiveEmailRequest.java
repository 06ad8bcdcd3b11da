package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.SendActiveEmailListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Sends the account-activation mail again (CommonAccount.sendActiveEmail). */
public class SendActiveEmailRequest {
    private final ClientAuthKey key;
    private final SendActiveEmailListener listener;

    public SendActiveEmailRequest(Context context, ClientAuthKey key, SendActiveEmailListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void send(String email) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        Calls.post(Calls.rpcPath("CommonAccount.sendActiveEmail"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == 0) {
                    listener.onSendSuccess();
                } else {
                    listener.onSendError(type, code, msg);
                }
            }
        });
    }
}
