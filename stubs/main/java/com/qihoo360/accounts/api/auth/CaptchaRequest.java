package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.util.Base64;

import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.api.auth.model.CaptchaData;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/**
 * Fetches an image captcha (accounts /sec/captcha): {"image": Base64 PNG, "id" or "sc": its id}.
 * An answer without an image is an error.
 */
public class CaptchaRequest {
    private final ClientAuthKey key;
    private final CaptchaListener listener;
    private final com.qihoo360.accounts.api.auth.callback.CaptchaListener dataListener;

    public CaptchaRequest(Context context, ClientAuthKey key, CaptchaListener listener) {
        this.key = key;
        this.listener = listener;
        this.dataListener = null;
    }

    public CaptchaRequest(Context context, ClientAuthKey key,
                          com.qihoo360.accounts.api.auth.callback.CaptchaListener listener) {
        this.key = key;
        this.listener = null;
        this.dataListener = listener;
    }

    public void request() {
        Calls.post("/sec/captcha", null, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                byte[] image = null;
                if (type == 0) {
                    try {
                        image = Base64.decode(data.optString("image", ""), Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        image = null;
                    }
                    if (image == null || image.length == 0) {
                        code = Calls.ERR_BAD_DATA;
                    }
                }
                if (image == null || image.length == 0) {
                    if (listener != null) {
                        listener.onCaptchaError(code);
                    }
                    if (dataListener != null) {
                        dataListener.onError(code);
                    }
                    return;
                }
                String id = data.optString("id", data.optString("sc", ""));
                if (listener != null) {
                    Captcha captcha = new Captcha();
                    captcha.id = id;
                    captcha.imageData = image;
                    listener.onCaptchaSuccess(captcha);
                }
                if (dataListener != null) {
                    CaptchaData captcha = new CaptchaData();
                    captcha.sign = id;
                    captcha.bytes = image;
                    captcha.id = id;
                    captcha.imageData = image;
                    dataListener.onSuccess(captcha);
                }
            }
        });
    }

    public void fetch() {
        request();
    }
}
