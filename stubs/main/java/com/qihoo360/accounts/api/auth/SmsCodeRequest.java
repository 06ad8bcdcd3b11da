package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.SendSmsListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.request.response.SmsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Sends the SMS code of the phone sign-up page. */
public class SmsCodeRequest {
    public static class Builder {
        private ClientAuthKey key;
        private String type = "0";
        private String condition = "0";
        private SendSmsListener listener;

        public Builder(Context context) {
        }

        public Builder setConfig(ClientAuthKey key) {
            this.key = key;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setCondition(String condition) {
            this.condition = condition;
            return this;
        }

        public Builder setListener(SendSmsListener listener) {
            this.listener = listener;
            return this;
        }

        public SmsCodeRequest build() {
            return new SmsCodeRequest(this);
        }
    }

    private final Builder b;

    private SmsCodeRequest(Builder builder) {
        b = builder;
    }

    /** With the vt of an earlier send. */
    public void send(String mobile, String vt) {
        Map<String, String> params = params(mobile);
        params.put("vt", vt);
        send(params);
    }

    /** With the image captcha: its id and the typed text. */
    public void send(String mobile, String captchaId, String captchaText) {
        Map<String, String> params = params(mobile);
        params.put("sc", captchaId);
        params.put("uc", captchaText);
        send(params);
    }

    private Map<String, String> params(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", b.type);
        params.put("condition", b.condition);
        return params;
    }

    private void send(Map<String, String> params) {
        SmsSend.send(b.key, params, new SmsSend.Outcome() {
            @Override
            public void sent(String vt) {
                if (b.listener != null) {
                    b.listener.onSuccess(new SmsResult(vt));
                }
            }

            @Override
            public void needCaptcha() {
                if (b.listener != null) {
                    b.listener.onCaptchaRequired();
                }
            }

            @Override
            public void wrongCaptcha() {
                if (b.listener != null) {
                    b.listener.onCaptchaError();
                }
            }

            @Override
            public void failed(int type, int code, String msg) {
                if (b.listener != null) {
                    b.listener.onError(type, code, msg);
                }
            }
        });
    }
}
