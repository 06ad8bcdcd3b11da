package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Signs in with a phone number and the SMS code sent to it. */
public class SmsCodeLogin {
    private final ClientAuthKey key;
    private final LoginListener listener;

    public SmsCodeLogin(Context context, ClientAuthKey key, LoginListener listener) {
        this.key = key;
        this.listener = listener;
    }

    /** sc/uc: the captcha id and typed captcha of the send, when there was one. */
    public void login(String mobile, String smsCode, String sc, String uc, String headIconSize,
                      String loginSecType, String userInfoFields) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", mobile);
        params.put("password", smsCode);
        params.put("sms_code", smsCode);
        params.put("sc", sc);
        params.put("uc", uc);
        params.put("head_type", headIconSize);
        params.put("sec_type", loginSecType);
        params.put("fields", userInfoFields);
        SignIn.login(key, params, mobile, listener);
    }
}
