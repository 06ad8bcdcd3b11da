package com.qihoo360.accounts.ui.base.settings;

import android.content.Context;

import com.qihoo360.accounts.api.auth.CommonRequest;
import com.qihoo360.accounts.api.auth.callback.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.api.auth.rpc.response.SmsCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS code to the signed-in account's security mobile (CommonAccount.sendSmsCodeToSecMobile),
 * the account named by its Q and T cookies; with the vt of an earlier send or with the image
 * captcha. Server codes 5009 / 5011 mean a captcha is needed / was wrong.
 */
public class SecuritySmsRequest {
    private static final int ERR_CAPTCHA_REQUIRED = 5009;
    private static final int ERR_CAPTCHA_WRONG = 5011;

    public static class Builder {
        private final Context context;
        private ClientAuthKey config;
        private String type = "0";
        private SendSmsCodeListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfig(ClientAuthKey config) {
            this.config = config;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setListener(SendSmsCodeListener listener) {
            this.listener = listener;
            return this;
        }

        public SecuritySmsRequest build() {
            return new SecuritySmsRequest(this);
        }
    }

    private final Builder builder;

    private SecuritySmsRequest(Builder builder) {
        this.builder = builder;
    }

    /** With the vt of an earlier send. */
    public void send(String q, String t, String vt) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vt", vt);
        send(q, t, params);
    }

    /** With the image captcha: its id and the typed text. */
    public void send(String q, String t, String captchaId, String captchaText) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", captchaId);
        params.put("uc", captchaText);
        send(q, t, params);
    }

    private void send(String q, String t, Map<String, String> params) {
        params.put("type", builder.type);
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("Q", q);
        cookies.put("T", t);
        ClientAuthKey key = builder.config != null ? builder.config : ClientAuthKey.getDefault();
        new CommonRequest(builder.context, key, new RequestListener() {
            @Override
            public void onSuccess(ResponseInfo result) {
                if (builder.listener != null) {
                    builder.listener.onSmsCodeSuccess(new SmsCodeResponse(result.getData().optString("vt", "")));
                }
            }

            @Override
            public void onError(int errorType, int errorCode, String errorMessage, ResponseInfo result) {
                if (builder.listener == null) {
                    return;
                }
                if (errorCode == ERR_CAPTCHA_REQUIRED) {
                    builder.listener.onSmsCodeNeedCaptcha();
                } else if (errorCode == ERR_CAPTCHA_WRONG) {
                    builder.listener.onSmsCodeWrongCaptcha();
                } else {
                    builder.listener.onSmsCodeError(errorType, errorCode, errorMessage);
                }
            }
        }).request("CommonAccount.sendSmsCodeToSecMobile", params, cookies);
    }
}
