package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.ISmsCodeListener;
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
/** Sends the SMS code for sign-in / find-password, with a vt token or with the image captcha. */
public class SendSmsCode {
    public static class Builder {
        private ClientAuthKey key;
        private String condition = "0";
        private String smsScene = "0";
        private SendSmsCodeListener listener;
        private ISmsCodeListener codeListener;

        public Builder(Context context) {
        }

        public Builder clientAuthKey(ClientAuthKey key) {
            this.key = key;
            return this;
        }

        public Builder condition(String condition) {
            this.condition = condition;
            return this;
        }

        public Builder smsScene(String smsScene) {
            this.smsScene = smsScene;
            return this;
        }

        public Builder listener(SendSmsCodeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder listener(ISmsCodeListener listener) {
            this.codeListener = listener;
            return this;
        }

        public SendSmsCode build() {
            return new SendSmsCode(this);
        }
    }

    private final Builder b;

    private SendSmsCode(Builder builder) {
        b = builder;
    }

    public void sendByVt(String mobile, String vt) {
        Map<String, String> params = params(mobile);
        params.put("vt", vt);
        send(params);
    }

    /** sc/uc: the captcha id and the typed captcha. */
    public void sendByCaptcha(String mobile, String sc, String uc) {
        Map<String, String> params = params(mobile);
        params.put("sc", sc);
        params.put("uc", uc);
        send(params);
    }

    public void send(String mobile, String vt) {
        sendByVt(mobile, vt);
    }

    public void send(String mobile, String captchaId, String captchaText) {
        sendByCaptcha(mobile, captchaId, captchaText);
    }

    private Map<String, String> params(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("condition", b.condition);
        params.put("sms_scene", b.smsScene);
        return params;
    }

    private void send(Map<String, String> params) {
        SmsSend.send(b.key, params, new SmsSend.Outcome() {
            @Override
            public void sent(String vt) {
                if (b.listener != null) {
                    b.listener.onSendSuccess(new SmsCodeInfo(vt));
                }
                if (b.codeListener != null) {
                    b.codeListener.onSmsCodeSuccess(vt);
                }
            }

            @Override
            public void needCaptcha() {
                if (b.listener != null) {
                    b.listener.onNeedCaptcha();
                }
                if (b.codeListener != null) {
                    b.codeListener.onSmsCodeError(Calls.TYPE_SERVER, Calls.ERR_CAPTCHA_REQUIRED, "captcha required");
                }
            }

            @Override
            public void wrongCaptcha() {
                if (b.listener != null) {
                    b.listener.onWrongCaptcha();
                }
                if (b.codeListener != null) {
                    b.codeListener.onSmsCodeError(Calls.TYPE_SERVER, Calls.ERR_CAPTCHA_WRONG, "wrong captcha");
                }
            }

            @Override
            public void failed(int type, int code, String msg) {
                if (b.listener != null) {
                    b.listener.onSendError(type, code, msg);
                }
                if (b.codeListener != null) {
                    b.codeListener.onSmsCodeError(type, code, msg);
                }
            }
        });
    }
}
