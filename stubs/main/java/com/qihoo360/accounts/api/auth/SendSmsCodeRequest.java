package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.SendSmsListener;
import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;
import com.qihoo360.accounts.api.auth.request.response.SmsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Sends the SMS code of the third-party completion pages. */
public class SendSmsCodeRequest {
    public static class Builder {
        private ClientAuthKey key;
        private String condition = "0";
        private String smsType = "0";
        private SendSmsCodeListener codeListener;
        private SendSmsListener smsListener;

        public Builder(Context context) {
        }

        public Builder authKey(ClientAuthKey key) {
            this.key = key;
            return this;
        }

        public Builder condition(String condition) {
            this.condition = condition;
            return this;
        }

        public Builder smsType(String smsType) {
            this.smsType = smsType;
            return this;
        }

        public Builder listener(SendSmsCodeListener listener) {
            this.codeListener = listener;
            return this;
        }

        public Builder listener(SendSmsListener listener) {
            this.smsListener = listener;
            return this;
        }

        public SendSmsCodeRequest build() {
            return new SendSmsCodeRequest(this);
        }
    }

    private final Builder b;

    private SendSmsCodeRequest(Builder builder) {
        b = builder;
    }

    public void send(String mobile) {
        send(params(mobile));
    }

    /** With the image captcha (sign, typed code) and the vt of an earlier send. */
    public void sendWithCaptcha(String mobile, String sign, String code, String vt) {
        Map<String, String> params = params(mobile);
        params.put("sc", sign);
        params.put("uc", code);
        params.put("vt", vt);
        send(params);
    }

    private Map<String, String> params(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("condition", b.condition);
        params.put("sms_type", b.smsType);
        return params;
    }

    private void send(Map<String, String> params) {
        SmsSend.send(b.key, params, new SmsSend.Outcome() {
            @Override
            public void sent(String vt) {
                if (b.codeListener != null) {
                    b.codeListener.onSendSuccess(new SmsCodeInfo(vt));
                }
                if (b.smsListener != null) {
                    b.smsListener.onSuccess(new SmsResult(vt));
                }
            }

            @Override
            public void needCaptcha() {
                if (b.codeListener != null) {
                    b.codeListener.onNeedCaptcha();
                }
                if (b.smsListener != null) {
                    b.smsListener.onCaptchaRequired();
                }
            }

            @Override
            public void wrongCaptcha() {
                if (b.codeListener != null) {
                    b.codeListener.onWrongCaptcha();
                }
                if (b.smsListener != null) {
                    b.smsListener.onCaptchaError();
                }
            }

            @Override
            public void failed(int type, int code, String msg) {
                if (b.codeListener != null) {
                    b.codeListener.onSendError(type, code, msg);
                }
                if (b.smsListener != null) {
                    b.smsListener.onError(type, code, msg);
                }
            }
        });
    }
}
