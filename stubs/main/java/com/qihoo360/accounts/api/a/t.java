package com.qihoo360.accounts.api.a;

import android.content.Context;
import android.util.Base64;

import com.qihoo360.accounts.api.a.c.d;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class t {
    public interface Listener {
        void onSuccess(String avatarUrl);

        void onError(int errno, String errmsg);
    }

    private final d key;
    private final Listener listener;

    public t(Context context, d key, Listener listener) {
        this.key = key;
        this.listener = listener;
    }

    /** Uploads the picture as the avatar of the account (type "q": by Q/T cookies). */
    public void a(String q, String tCookie, String type, DataInputStream in, String ext) {
        JSONObject params = new JSONObject();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            params.put("Q", q);
            params.put("T", tCookie);
            params.put("type", type);
            params.put("ext", ext);
            params.put("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            listener.onError(-1, String.valueOf(e.getMessage()));
            return;
        }
        SignInHttp.post("/user/avatar", params, key, new SignInHttp.Result() {
            @Override
            public void onDone(int errno, String errmsg, JSONObject data) {
                if (errno == 0 && data != null) {
                    listener.onSuccess(data.optString("avatar"));
                } else {
                    listener.onError(errno, errmsg);
                }
            }
        });
    }
}
