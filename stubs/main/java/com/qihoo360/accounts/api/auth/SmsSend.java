package com.qihoo360.accounts.api.auth;

import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Sends an SMS code (accounts /sec/sendSmsCode) and sorts the answer for the request classes. */
final class SmsSend {
    interface Outcome {
        void sent(String vt);

        void needCaptcha();

        void wrongCaptcha();

        void failed(int errorType, int errorCode, String errorMessage);
    }

    private SmsSend() {
    }

    static void send(ClientAuthKey key, Map<String, String> params, final Outcome outcome) {
        Calls.post("/sec/sendSmsCode", params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == 0) {
                    outcome.sent(data.optString("vt", ""));
                } else if (type == Calls.TYPE_SERVER && code == Calls.ERR_CAPTCHA_REQUIRED) {
                    outcome.needCaptcha();
                } else if (type == Calls.TYPE_SERVER && code == Calls.ERR_CAPTCHA_WRONG) {
                    outcome.wrongCaptcha();
                } else {
                    outcome.failed(type, code, msg);
                }
            }
        });
    }
}
