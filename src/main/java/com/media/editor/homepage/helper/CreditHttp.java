package com.media.editor.homepage.helper;

import android.content.Context;
import android.net.Uri;

import com.media.editor.MediaApplication;
import com.media.editor.http.ApiUrls;
import com.media.editor.http.HttpCallback;
import com.media.editor.http.HttpClient2;
import com.solradex.wukongtv.account.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Shared part of the credit (points) requests: builds "base + path?q=..&t=..&extra" for the
 * signed-in user and hands back the "data" object of an errno-0 answer as JSON text.
 */
final class CreditHttp {
    interface DataListener {
        void onData(String dataJson);

        void onError(int code, String message);
    }

    private CreditHttp() {
    }

    static void get(Context context, String path, Map<String, String> params, final DataListener listener) {
        Context ctx = context != null ? context : MediaApplication.getAppContext();
        AccountManager account = AccountManager.getInstance(ctx);
        StringBuilder url = new StringBuilder(ApiUrls.getBaseUrl()).append(path)
                .append("?q=").append(Uri.encode(account.getQ() == null ? "" : account.getQ()))
                .append("&t=").append(Uri.encode(account.getT() == null ? "" : account.getT()));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) continue;
                url.append('&').append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
            }
        }
        HttpClient2.get(url.toString(), new HttpCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    // Not a JSON answer.
                    listener.onError(-1, e.getMessage());
                    return;
                }
                int errno = json.optInt("errno", 0);
                if (errno != 0) {
                    listener.onError(errno, json.optString("errmsg"));
                    return;
                }
                // Some answers are the data object itself.
                Object data = json.opt("data");
                listener.onData(data == null ? response : data.toString());
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
