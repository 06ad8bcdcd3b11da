package com.solradex.wukongtv.account;

import com.media.editor.http.ApiUrls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.framework.network.GPNetwork;
import com.solradex.wukongtv.helper.WKTVUtils;
import com.solradex.wukongtv.net.request.BaseRequest;

import org.json.JSONObject;

/**
 * Phone login API of the app server: SMS code, captcha image and quick register (login with phone
 * and SMS code, creating the account when it is new). A successful register answers the access
 * token, which is stored in AccountManager before the callback runs. Callbacks run on the main
 * thread.
 */
public class LoginApi {
    private static final String HOST = "https://api.videoapp.example";
    // The requests go to the app server (ApiUrls.getBaseUrl(), which the media.server.url setting
    // overrides); HOST is the released server's address.
    private static String urlSendSms() {
        return ApiUrls.getBaseUrl() + "user/login/sendSmsCode";
    }

    private static String urlCaptcha() {
        return ApiUrls.getBaseUrl() + "user/login/getCaptcha";
    }

    private static String urlQuickRegister() {
        return ApiUrls.getBaseUrl() + "user/login/quickRegister";
    }

    private static final GPNetwork network = new GPNetwork();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        /** token: the access token (quick register), "" for calls that answer none. */
        void onSuccess(String token);

        void onFailure(int errorCode, String message);
    }

    public interface CaptchaCallback {
        void onCaptcha(Bitmap image);

        void onFailure(int errorCode, String message);
    }

    /** type "0": code for login/register. */
    public static void sendSmsCode(Activity activity, String phone, String type, String inviteCode,
                                   String captcha, Callback callback) {
        JSONObject params = new JSONObject();
        put(params, "phone", phone);
        put(params, "type", type);
        put(params, "invite_code", inviteCode);
        put(params, "captcha", captcha);
        network.post(new ApiRequest(urlSendSms(), params, callback, false));
    }

    public static void quickRegister(Activity activity, String phone, String smsCode, String inviteCode,
                                     String captcha, Callback callback) {
        JSONObject params = new JSONObject();
        put(params, "phone", phone);
        put(params, "sms_code", smsCode);
        put(params, "invite_code", inviteCode);
        put(params, "captcha", captcha);
        network.post(new ApiRequest(urlQuickRegister(), params, callback, true));
    }

    /** A new captcha image (the server answers it base64-encoded in data.image). */
    public static void requestCheckCode(Activity activity, final CaptchaCallback callback) {
        network.post(new ApiRequest(urlCaptcha(), new JSONObject(), new Callback() {
            @Override
            public void onSuccess(String image) {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(image)) {
                    try {
                        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (IllegalArgumentException e) {
                        bitmap = null;
                    }
                }
                if (bitmap == null) {
                    callback.onFailure(WKTVUtils.LOCAL_ERROR, "bad captcha image");
                } else {
                    callback.onCaptcha(bitmap);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                callback.onFailure(errorCode, message);
            }
        }, false));
    }

    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One API call: errno 0 is success; data.token (or data.image for the captcha) is handed on.
     */
    private static class ApiRequest extends BaseRequest {
        private final String url;
        private final JSONObject params;
        private final Callback callback;
        private final boolean storesToken;

        ApiRequest(String url, JSONObject params, Callback callback, boolean storesToken) {
            this.url = url;
            this.params = params;
            this.callback = callback;
            this.storesToken = storesToken;
        }

        @Override
        public JSONObject getParams() {
            return params;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public GPHandlerMessage dealWithNetworkResult(int status, String data) {
            int code = WKTVUtils.LOCAL_ERROR;
            String message = "network error";
            String value = null;
            if (status == OK && data != null) {
                try {
                    JSONObject result = new JSONObject(data);
                    code = result.optInt("errno", WKTVUtils.LOCAL_ERROR);
                    message = result.optString("errmsg", "");
                    JSONObject body = result.optJSONObject("data");
                    if (code == 0) {
                        value = body == null ? "" : body.optString(url.equals(urlCaptcha()) ? "image" : "token", "");
                    }
                } catch (Exception e) {
                    message = "bad answer";
                }
            } else if (status == CANCEL) {
                return null;
            }
            final int errorCode = code;
            final String errorMessage = message;
            final String result = value;
            if (result != null && storesToken && !result.isEmpty()) {
                AccountManager.getInstance(com.media.editor.MediaApplication.getAppContext()).saveToken(result);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(errorCode, errorMessage);
                    }
                }
            });
            return null;
        }
    }
}
