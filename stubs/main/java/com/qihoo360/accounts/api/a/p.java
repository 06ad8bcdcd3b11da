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
public class p {
    /** Profile of the account (nickname, avatar, avatar_flag …). */
    public interface Listener {
        void onSuccess(JSONObject profile);

        void onError(int errno, String errmsg);
    }

    private final d key;
    private final Listener listener;

    public p(Context context, d key, Listener listener) {
        this.key = key;
        this.listener = listener;
    }

    /** Reads the profile of the account signed in with the Q/T cookies. */
    public void a(String q, String t, String account) {
        JSONObject params = new JSONObject();
        try {
            params.put("Q", q);
            params.put("T", t);
            params.put("account", account);
        } catch (Exception ignored) {
        }
        SignInHttp.post("/user/info", params, key, new SignInHttp.Result() {
            @Override
            public void onDone(int errno, String errmsg, JSONObject data) {
                if (errno == 0 && data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onError(errno, errmsg);
                }
            }
        });
    }
}
