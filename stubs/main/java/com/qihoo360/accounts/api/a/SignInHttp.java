package com.qihoo360.accounts.api.a;

import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.api.a.c.d;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public final class SignInHttp {
    /** Answer of one call: errno 0 with its data object, or an error. */
    public interface Result {
        void onDone(int errno, String errmsg, JSONObject data);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SignInHttp() {
    }

    public static String baseUrl() {
        return System.getProperty("qihoo360.accounts.base", "https://login.360.example");
    }

    /** POSTs the form to base + path off the main thread; the result comes on the main thread. */
    public static void post(final String path, final JSONObject params, final d key, final Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int errno = -1;
                String errmsg = "network error";
                JSONObject data = null;
                try {
                    params.put("from", key.from);
                    StringBuilder body = new StringBuilder();
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String name = keys.next();
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(java.net.URLEncoder.encode(name, "UTF-8")).append('=')
                                .append(java.net.URLEncoder.encode(params.optString(name), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            bytes.write(buffer, 0, len);
                        }
                        JSONObject json = new JSONObject(bytes.toString("UTF-8"));
                        errno = json.optInt("errno", -1);
                        errmsg = json.optString("errmsg", "");
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                    errmsg = String.valueOf(e.getMessage());
                }
                final int code = errno;
                final String message = errmsg;
                final JSONObject answer = data;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onDone(code, message, answer);
                    }
                });
            }
        }).start();
    }
}
