package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.listener.IAccountCheckListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Asks whether a phone number may get a code (CommonAccount.checkMobile). */
public class AccountCheckRequest {
    private final ClientAuthKey key;
    private final IAccountCheckListener listener;

    public AccountCheckRequest(Context context, ClientAuthKey key, IAccountCheckListener listener) {
        this.key = key;
        this.listener = listener;
    }

    /** captcha: the typed image captcha, empty when none is shown. */
    public void check(String captcha, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("uc", captcha);
        Calls.post(Calls.rpcPath("CommonAccount.checkMobile"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == 0) {
                    listener.onCheckSuccess(data.optString("vt", ""));
                } else if (type == Calls.TYPE_SERVER && (code == Calls.ERR_CAPTCHA_REQUIRED || code == Calls.ERR_CAPTCHA_WRONG)) {
                    listener.onCheckNeedCaptcha();
                } else {
                    listener.onCheckError(type, code, msg);
                }
            }
        });
    }
}
