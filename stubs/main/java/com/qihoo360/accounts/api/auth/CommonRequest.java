package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.ResponseListener;
import com.qihoo360.accounts.api.auth.core.result.LoginResult;
import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.api.auth.request.response.ResponseModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/**
 * Calls an account method of the sign-in server with the params and the Q/T cookies:
 * CommonAccount.bindMobile goes to accounts /sec/bindMobile, every other method to /rpc/<method>.
 */
public class CommonRequest {
    /** Makes the page's result from the answer text. */
    public interface ResponseFactory {
        ResponseModel create(String data);
    }

    private final ClientAuthKey key;
    private final RequestListener listener;
    private final ResponseListener responseListener;

    public CommonRequest(Context context, ClientAuthKey key, RequestListener listener) {
        this.key = key;
        this.listener = listener;
        this.responseListener = null;
    }

    public CommonRequest(Context context, ClientAuthKey key, ResponseListener listener) {
        this.key = key;
        this.listener = null;
        this.responseListener = listener;
    }

    public void request(String method, Map<String, String> params, Map<String, String> cookies) {
        call(method, params, cookies, null, null);
    }

    /**
     * userKey: the name of the user object in the answer (e.g. "user"); with it the answer is a
     * login (LoginResult) unless a factory makes the result.
     */
    public void request(String method, Map<String, String> params, Map<String, String> cookies,
                        Map<String, String> headers, ResponseFactory factory, final String userKey) {
        if (factory == null && userKey != null) {
            factory = new ResponseFactory() {
                @Override
                public ResponseModel create(String data) {
                    LoginResult result = new LoginResult();
                    try {
                        result.parse(new JSONObject(data));
                    } catch (JSONException e) {
                        return null;
                    }
                    return result;
                }
            };
        }
        call(method, params, cookies, factory, null);
    }

    public void requestWithParser(String method, Map<String, String> params, Map<String, String> cookies,
                                  Map<String, String> headers, RequestWrapper.ResponseParser parser) {
        call(method, params, cookies, null, parser);
    }

    private void call(String method, Map<String, String> params, Map<String, String> cookies,
                      final ResponseFactory factory, final RequestWrapper.ResponseParser parser) {
        String path = Calls.rpcPath(method);
        Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            form.putAll(params);
        }
        if ("CommonAccount.bindMobile".equals(method)) {
            path = "/sec/bindMobile";
            if (form.containsKey("smscode")) {
                form.put("sms_code", form.get("smscode"));
            }
        }
        Calls.post(path, form, cookies, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                ResponseInfo info = null;
                ResponseModel model = null;
                if (raw != null) {
                    if (listener != null) {
                        info = parser != null ? parser.parse(raw) : parseInfo(raw);
                    }
                    if (responseListener != null) {
                        model = factory != null ? factory.create(raw) : parseModel(raw);
                    }
                }
                if (type == 0 && (listener != null && info == null || responseListener != null && model == null)) {
                    type = Calls.TYPE_LOCAL;
                    code = Calls.ERR_BAD_DATA;
                    msg = "unreadable answer";
                }
                if (listener != null) {
                    if (type == 0) {
                        listener.onSuccess(info);
                    } else {
                        listener.onError(type, code, msg, info);
                    }
                }
                if (responseListener != null) {
                    if (type == 0) {
                        responseListener.onSuccess(model);
                    } else {
                        responseListener.onError(type, code, msg, model);
                    }
                }
            }
        });
    }

    private static ResponseInfo parseInfo(String raw) {
        ResponseInfo info = new ResponseInfo();
        try {
            info.parse(new JSONObject(raw));
        } catch (JSONException e) {
            return null;
        }
        return info;
    }

    private static ResponseModel parseModel(String raw) {
        ResponseModel model = new ResponseModel();
        try {
            model.parse(new JSONObject(raw));
        } catch (JSONException e) {
            return null;
        }
        return model;
    }
}
