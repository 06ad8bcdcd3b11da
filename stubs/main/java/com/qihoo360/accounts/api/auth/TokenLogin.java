package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.callback.LoginListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Signs in again with the Q/T cookies of an earlier login (accounts /user/info). */
public class TokenLogin {
    private final ClientAuthKey key;
    private final LoginListener listener;

    public TokenLogin(Context context, ClientAuthKey key, LoginListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void login(final String qid, final String q, final String t) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qid", qid);
        params.put("Q", q);
        params.put("T", t);
        Calls.post("/user/info", params, null, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (listener == null) {
                    return;
                }
                if (type == Calls.TYPE_NETWORK) {
                    listener.onRequestError(type, code, msg);
                } else if (type != 0) {
                    listener.onError(type, code, msg);
                } else if (data.optString("qid", "").isEmpty()) {
                    listener.onError(Calls.TYPE_LOCAL, Calls.ERR_BAD_DATA, "no account in the answer");
                } else {
                    UserTokenInfo info = UserTokenInfo.from(data, null, null);
                    info.q = q;
                    info.t = t;
                    listener.onSuccess(info);
                    String notice = data.optString("notice", "");
                    if (!notice.isEmpty()) {
                        listener.onNotice(notice);
                    }
                }
            }
        });
    }
}
