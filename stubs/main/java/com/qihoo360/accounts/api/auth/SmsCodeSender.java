package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Sends the SMS code for binding a phone, with the image captcha or with a ticket. */
public class SmsCodeSender {
    public static class Builder {
        private ClientAuthKey key;
        private String scope = "0";
        private String captchaCondition = "0";
        private SendSmsCodeListener listener;

        public Builder(Context context) {
        }

        public Builder clientAuthKey(ClientAuthKey key) {
            this.key = key;
            return this;
        }

        public Builder scope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder captchaCondition(String condition) {
            this.captchaCondition = condition;
            return this;
        }

        public Builder listener(SendSmsCodeListener listener) {
            this.listener = listener;
            return this;
        }

        public SmsCodeSender build() {
            return new SmsCodeSender(this);
        }
    }

    private final Builder b;

    private SmsCodeSender(Builder builder) {
        b = builder;
    }

    public void send(String mobile, String captchaId, String captchaText) {
        Map<String, String> params = params(mobile);
        params.put("sc", captchaId);
        params.put("uc", captchaText);
        send(params);
    }

    public void sendWithTicket(String mobile, String ticket) {
        Map<String, String> params = params(mobile);
        params.put("ticket", ticket);
        send(params);
    }

    private Map<String, String> params(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("scope", b.scope);
        params.put("condition", b.captchaCondition);
        return params;
    }

    private void send(Map<String, String> params) {
        if (b.listener == null) {
            SmsSend.send(b.key, params, NONE);
            return;
        }
        final SendSmsCodeListener l = b.listener;
        SmsSend.send(b.key, params, new SmsSend.Outcome() {
            @Override
            public void sent(String vt) {
                l.onSendSuccess(new SmsCodeInfo(vt));
            }

            @Override
            public void needCaptcha() {
                l.onNeedCaptcha();
            }

            @Override
            public void wrongCaptcha() {
                l.onWrongCaptcha();
            }

            @Override
            public void failed(int type, int code, String msg) {
                l.onSendError(type, code, msg);
            }
        });
    }

    private static final SmsSend.Outcome NONE = new SmsSend.Outcome() {
        @Override
        public void sent(String vt) {
        }

        @Override
        public void needCaptcha() {
        }

        @Override
        public void wrongCaptcha() {
        }

        @Override
        public void failed(int type, int code, String msg) {
        }
    };
}
