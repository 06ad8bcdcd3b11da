package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.RegisterListener;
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
/** Phone sign-up with the SMS code (CommonAccount.registerByMobile); the answer is the new account. */
public class MobileRegisterRequest {
    private final ClientAuthKey key;
    private final RegisterListener listener;

    public MobileRegisterRequest(Context context, ClientAuthKey key, RegisterListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void register(final String mobile, String password, String smsCode, String headIconSize, String userInfoFields) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("sms_code", smsCode);
        params.put("head_type", headIconSize);
        params.put("fields", userInfoFields);
        Calls.post(Calls.rpcPath("CommonAccount.registerByMobile"), params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == Calls.TYPE_NETWORK) {
                    listener.onRequestError(type, code, msg);
                } else if (type == Calls.TYPE_SERVER && code == Calls.ERR_CAPTCHA_REQUIRED) {
                    listener.onCaptchaRequired();
                } else if (type != 0) {
                    listener.onError(type, code, msg);
                } else if (data.optString("qid", "").isEmpty()) {
                    listener.onError(Calls.TYPE_LOCAL, Calls.ERR_BAD_DATA, "no account in the answer");
                } else {
                    listener.onSuccess(UserTokenInfo.from(data, null, mobile));
                }
            }
        });
    }
}
