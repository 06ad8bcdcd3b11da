package com.qihoo360.accounts.api.auth;

import com.qihoo360.accounts.api.a.SignInHttp;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/**
 * The one way the stand-in requests reach the sign-in server: a form POST to base + path through
 * SignInHttp, answered on the main thread. Error types follow the pages: 10001 the request did not
 * complete (code 20100), 10000 the server refused (its errno), 10002 the answer lacked what the
 * request needs (code 20105).
 */
final class Calls {
    static final int TYPE_SERVER = 10000;
    static final int TYPE_NETWORK = 10001;
    static final int TYPE_LOCAL = 10002;
    static final int ERR_NO_NETWORK = 20100;
    static final int ERR_BAD_DATA = 20105;
    static final int ERR_CAPTCHA_REQUIRED = 5009;
    static final int ERR_CAPTCHA_WRONG = 5011;

    /** errorType 0 is success; data is never null then; raw is the answer as text. */
    interface Answer {
        void onAnswer(int errorType, int errorCode, String errorMessage, JSONObject data, String raw);
    }

    private Calls() {
    }

    /** An RPC method goes to /rpc/<method>. */
    static String rpcPath(String method) {
        return "/rpc/" + method;
    }

    static void post(String path, Map<String, String> params, Map<String, String> cookies, ClientAuthKey key,
                     final Answer answer) {
        JSONObject form = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        form.put(e.getKey(), e.getValue());
                    }
                }
            }
            if (cookies != null) {
                for (Map.Entry<String, String> e : cookies.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        form.put(e.getKey(), e.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            answer.onAnswer(TYPE_LOCAL, ERR_BAD_DATA, e.getMessage(), null, null);
            return;
        }
        ClientAuthKey k = key != null ? key : ClientAuthKey.getDefault();
        SignInHttp.post(path, form, k.key(), new SignInHttp.Result() {
            @Override
            public void onDone(int errno, String errmsg, JSONObject data) {
                if (errno == -1) {
                    answer.onAnswer(TYPE_NETWORK, ERR_NO_NETWORK, errmsg, null, null);
                    return;
                }
                String raw = envelope(errno, errmsg, data);
                if (errno != 0) {
                    answer.onAnswer(TYPE_SERVER, errno, errmsg, data, raw);
                    return;
                }
                answer.onAnswer(0, 0, errmsg, data != null ? data : new JSONObject(), raw);
            }
        });
    }

    static String envelope(int errno, String errmsg, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("errmsg", errmsg == null ? "" : errmsg);
            json.put("data", data != null ? data : new JSONObject());
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
