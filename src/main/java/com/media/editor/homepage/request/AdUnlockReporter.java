package com.media.editor.homepage.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.media.editor.http.ApiUrls;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.callback.LoadCallback2;
import com.solradex.wukongtv.account.AccountManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server that the user watched the reward ad that unlocks speech-to-text time.
 * The result arrives on the main thread.
 */
public class AdUnlockReporter {
    private static final String PATH = "xunfei/active";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadCallback2 callback;

    public void setCallback(LoadCallback2 callback) {
        this.callback = callback;
    }

    public Call report(Context context, Map<String, String> extra) {
        FormBody.Builder form = new FormBody.Builder();
        if (context != null) {
            AccountManager account = AccountManager.getInstance(context);
            form.add("q", account.getQ() == null ? "" : account.getQ());
            form.add("t", account.getT() == null ? "" : account.getT());
        }
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(ApiUrls.getBaseUrl() + PATH)
                .header("User-Agent", BaseHttp.getUserAgent()).post(form.build()).build();
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(false, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                int errno = -1;
                String msg = "";
                try {
                    JSONObject json = new JSONObject(body);
                    errno = json.optInt("errno", -1);
                    msg = json.optString("errmsg");
                } catch (Exception ignored) {
                }
                post(errno == 0, errno, msg);
            }
        });
        return call;
    }

    private void post(final boolean ok, final int code, final String msg) {
        mainHandler.post(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess();
            else callback.onError(code, msg);
        });
    }
}
