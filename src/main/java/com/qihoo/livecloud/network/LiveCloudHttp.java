package com.qihoo.livecloud.network;

import com.qihoo.livecloud.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One http request of the SDK, run on the SDK's network thread pool: get() sends the query
 * parameters in the url, post() the form parameters in the body, upload() a multipart body
 * (boundary "1a2b3c"). The answer goes to the HttpCallBack (text) or HttpByteCallBack (bytes).
 */
public class LiveCloudHttp {
    private static final String TAG = "LiveCloudHttp";
    private static final ExecutorService sPool = Executors.newCachedThreadPool();

    protected String mUrl;
    protected LiveCloudHttpParam mParam;
    protected HttpCallBack mCallBack;
    protected HttpByteCallBack mByteCallBack;

    public LiveCloudHttp(String url) {
        this(url, new LiveCloudHttpParam());
    }

    public LiveCloudHttp(String url, LiveCloudHttpParam param) {
        this(url, param, null);
    }

    public LiveCloudHttp(String url, LiveCloudHttpParam param, HttpCallBack back) {
        this(url, param, back, null);
    }

    public LiveCloudHttp(String url, LiveCloudHttpParam param, HttpCallBack back, HttpByteCallBack byteBack) {
        mUrl = url;
        mParam = param == null ? new LiveCloudHttpParam() : param;
        mCallBack = back;
        mByteCallBack = byteBack;
    }

    public void setCallBack(HttpCallBack back) {
        mCallBack = back;
    }

    /** The url with the query parameters appended. */
    protected String addParameterForUrl(String url) {
        Map<String, String> params = mParam.getParameter();
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        sb.append(encode(params));
        return sb.toString();
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignore) {
                // UTF-8 is always there
            }
        }
        return sb.toString();
    }

    public void get() {
        send("GET", null, null);
    }

    public void post() {
        byte[] body;
        try {
            body = encode(mParam.getPostParameter()).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            body = new byte[0];
        }
        send("POST", body, "application/x-www-form-urlencoded");
    }

    public void upload(byte[] data) {
        send("POST", data == null ? new byte[0] : data, "multipart/form-data; boundary=1a2b3c");
    }

    private void send(final String method, final byte[] body, final String contentType) {
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                execute(method, body, contentType);
            }
        });
    }

    private void execute(String method, byte[] body, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(addParameterForUrl(mUrl)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(mParam.getTimeout());
            conn.setReadTimeout(mParam.getTimeout());
            for (Map.Entry<String, String> h : mParam.getRequestProperty().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                fail(code, conn.getResponseMessage());
                return;
            }
            byte[] data = read(conn.getInputStream());
            if (mByteCallBack != null) {
                mByteCallBack.onSuccess(data);
            }
            if (mCallBack != null) {
                mCallBack.onSuccess(new String(data, "UTF-8"));
            }
        } catch (Exception e) {
            Logger.w(TAG, method + " " + mUrl + " failed: " + e);
            fail(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int code, String msg) {
        if (mByteCallBack != null) {
            mByteCallBack.onFailed(code, msg);
        }
        if (mCallBack != null) {
            mCallBack.onFailed(code, msg);
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
