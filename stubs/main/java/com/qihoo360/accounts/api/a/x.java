package com.qihoo360.accounts.api.a;

import android.content.Context;

import com.qihoo360.accounts.api.a.c.d;

import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class x {
    public interface Listener {
        /** New Q/T cookies of the account. */
        void onSuccess(String q, String t);

        void onError(int errno, String errmsg);
    }

    private final d key;
    private final Listener listener;

    public x(Context context, d key, Listener listener) {
        this.key = key;
        this.listener = listener;
    }

    /** Renews the login cookies with the access token. */
    public void a(String token, String q, String tCookie) {
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", token);
            params.put("Q", q);
            params.put("T", tCookie);
        } catch (Exception ignored) {
        }
        SignInHttp.post("/user/refresh", params, key, new SignInHttp.Result() {
            @Override
            public void onDone(int errno, String errmsg, JSONObject data) {
                if (errno == 0 && data != null) {
                    listener.onSuccess(data.optString("q"), data.optString("t"));
                } else {
                    listener.onError(errno, errmsg);
                }
            }
        });
    }
}
