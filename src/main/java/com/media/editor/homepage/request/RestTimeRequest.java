package com.media.editor.homepage.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.media.editor.homepage.bean.XFRestTimeBean;
import com.media.editor.http.ApiUrls;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.callback.RestTimeCallback;
import com.media.editor.material.callback.TransferResultCallback;
import com.solradex.wukongtv.account.AccountManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Remaining speech-to-text seconds of the signed-in user, and the report of seconds used.
 * Replies arrive on the main thread. The server answers {"errno":0,"data":{"active":..,"resttime":..}}.
 */
public class RestTimeRequest {
    private static final String REST_TIME_PATH = "xunfei/resttime";
    private static final String USE_TIME_PATH = "xunfei/usetime";
    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RestTimeCallback restTimeCallback;
    private TransferResultCallback transferResultCallback;

    public void setRestTimeCallback(RestTimeCallback callback) {
        this.restTimeCallback = callback;
    }

    public void setTransferResultCallback(TransferResultCallback callback) {
        this.transferResultCallback = callback;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
        return client;
    }

    private static FormBody.Builder baseForm(Context context, Map<String, String> extra) {
        FormBody.Builder form = new FormBody.Builder();
        if (context != null) {
            AccountManager account = AccountManager.getInstance(context);
            String q = account.getQ();
            String t = account.getT();
            form.add("q", q == null ? "" : q);
            form.add("t", t == null ? "" : t);
        }
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        return form;
    }

    public Call queryRestTime(Context context, Map<String, String> extra) {
        Request request = new Request.Builder().url(ApiUrls.getBaseUrl() + REST_TIME_PATH)
                .header("User-Agent", BaseHttp.getUserAgent())
                .post(baseForm(context, extra).build()).build();
        Call call = client().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                postRestError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    int errno = json.optInt("errno", -1);
                    if (errno != 0) {
                        postRestError(errno, json.optString("errmsg"));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    final XFRestTimeBean bean = new XFRestTimeBean();
                    if (data != null) {
                        bean.active = data.optInt("active");
                        bean.resttime = data.optInt("resttime");
                    }
                    mainHandler.post(() -> {
                        if (restTimeCallback != null) restTimeCallback.onSuccess(bean);
                    });
                } catch (Exception e) {
                    postRestError(-2, e.getMessage());
                }
            }
        });
        return call;
    }

    private void postRestError(final int code, final String msg) {
        mainHandler.post(() -> {
            if (restTimeCallback != null) restTimeCallback.onError(code, msg);
        });
    }

    public Call reportUsedTime(Context context, Map<String, String> extra, long usedSeconds) {
        FormBody.Builder form = baseForm(context, extra);
        form.add("usetime", String.valueOf(usedSeconds));
        Request request = new Request.Builder().url(ApiUrls.getBaseUrl() + USE_TIME_PATH)
                .header("User-Agent", BaseHttp.getUserAgent()).post(form.build()).build();
        Call call = client().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                postTransfer(false, -1, e.getMessage());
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
                postTransfer(errno == 0, errno, msg);
            }
        });
        return call;
    }

    private void postTransfer(final boolean ok, final int code, final String msg) {
        mainHandler.post(() -> {
            if (transferResultCallback == null) return;
            if (ok) transferResultCallback.onSuccess();
            else transferResultCallback.onError(code, msg);
        });
    }
}
