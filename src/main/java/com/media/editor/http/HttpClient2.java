package com.media.editor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP client of the app (okhttp3): GET/POST with the answer handed to an HttpCallback on
 * the main thread, file downloads with progress, the device id (mid), and query signing.
 */
public class HttpClient2 {

    private static final String TAG = "HttpClient2";
    private static final int MAX_REQUESTS_PER_HOST = 8;

    /** Progress of a download or upload; all calls come on the main thread. */
    public interface HttpListener {
        void onProgress(long current, long total, boolean finished);

        void onFailure(String message);
    }

    private static OkHttpClient client;
    private static Handler mainHandler;
    private static String mid;

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            configure(client);
        }
        return client;
    }

    /** Applies the app's per-host request limit to a client made elsewhere. */
    public static void configure(OkHttpClient c) {
        if (c == null) {
            return;
        }
        Dispatcher dispatcher = c.dispatcher();
        dispatcher.setMaxRequestsPerHost(MAX_REQUESTS_PER_HOST);
    }

    static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void get(String url, HttpCallback callback) {
        get(url, null, callback);
    }

    public static void get(String url, String cookies, HttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(url)
                .header("User-Agent", BaseHttp.getUserAgent()).get();
        if (!TextUtils.isEmpty(cookies)) {
            builder.header("Cookie", cookies);
        }
        enqueue(builder.build(), callback);
    }

    public static void post(String url, RequestBody body, String cookies, HttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(url)
                .header("User-Agent", BaseHttp.getUserAgent()).post(body);
        if (!TextUtils.isEmpty(cookies)) {
            builder.header("Cookie", cookies);
        }
        enqueue(builder.build(), callback);
    }

    static void enqueue(Request request, final HttpCallback callback) {
        final String url = request.url().toString();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CourseLogger.log(TAG, "request failed " + url + " " + e);
                deliverFailure(callback, -1, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body = "";
                try {
                    if (response.body() != null) {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    deliverFailure(callback, code, e.toString());
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    deliverResponse(callback, body);
                } else {
                    deliverFailure(callback, code, body);
                }
            }
        });
    }

    static void deliverResponse(final HttpCallback callback, final String body) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!callback.isAbandoned()) {
                    callback.onResponse(body);
                }
            }
        });
    }

    static void deliverFailure(final HttpCallback callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!callback.isAbandoned()) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * Downloads url into the file fileName (a full path). When md5 is given, a finished file
     * whose md5 differs is deleted and reported as a failure.
     */
    public static void download(String url, final String fileName, final String md5, final HttpListener listener) {
        Request request = new Request.Builder().url(url)
                .header("User-Agent", BaseHttp.getUserAgent()).get().build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failListener(listener, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(fileName);
                File temp = new File(fileName + ".tmp");
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        failListener(listener, "http " + response.code());
                        return;
                    }
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    final long total = response.body().contentLength();
                    long current = 0;
                    long lastReport = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buf = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            if (current - lastReport >= 64 * 1024) {
                                lastReport = current;
                                progressListener(listener, current, total, false);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(temp))) {
                        temp.delete();
                        failListener(listener, "md5 mismatch");
                        return;
                    }
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        failListener(listener, "rename failed");
                        return;
                    }
                    progressListener(listener, current, total < 0 ? current : total, true);
                } catch (IOException e) {
                    temp.delete();
                    failListener(listener, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    static void progressListener(final HttpListener listener, final long current, final long total, final boolean finished) {
        if (listener == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(current, total, finished);
            }
        });
    }

    static void failListener(final HttpListener listener, final String message) {
        if (listener == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(message);
            }
        });
    }

    /** The device id sent with requests: md5 of ANDROID_ID, or of a random id when it is absent. */
    public static synchronized String getMid() {
        if (mid == null) {
            String androidId = null;
            Context context = MediaApplication.getAppContext();
            if (context != null) {
                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    androidId = null;
                }
            }
            if (TextUtils.isEmpty(androidId)) {
                androidId = java.util.UUID.randomUUID().toString();
            }
            mid = md5(androidId);
        }
        return mid;
    }

    /** Seconds since the epoch. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The query with "&sign=" + md5(query + key) appended. */
    public static String signUrl(String query, String key) {
        String q = query == null ? "" : query;
        if (q.startsWith("&")) {
            q = q.substring(1);
        }
        return q + "&sign=" + md5(q + key);
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String fileMd5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(digest.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
