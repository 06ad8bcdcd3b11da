package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.CheckMobileListener;
import com.qihoo360.accounts.api.auth.callback.IPasswordCheckListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Asks the server whether a new password is strong enough for the account (CommonAccount.checkPassword). */
public class PasswordCheckRequest {
    private final ClientAuthKey key;
    private final IPasswordCheckListener listener;
    private final CheckMobileListener mobileListener;

    public PasswordCheckRequest(Context context, ClientAuthKey key, IPasswordCheckListener listener) {
        this.key = key;
        this.listener = listener;
        this.mobileListener = null;
    }

    public PasswordCheckRequest(Context context, ClientAuthKey key, CheckMobileListener listener) {
        this.key = key;
        this.listener = null;
        this.mobileListener = listener;
    }

    public void check(String account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        Calls.post(Calls.rpcPath("CommonAccount.checkPassword"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == 0) {
                    if (listener != null) {
                        listener.onCheckSuccess();
                    }
                    if (mobileListener != null) {
                        mobileListener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onCheckError(code, msg);
                    }
                    if (mobileListener != null) {
                        mobileListener.onError(type, code, msg);
                    }
                }
            }
        });
    }
}
