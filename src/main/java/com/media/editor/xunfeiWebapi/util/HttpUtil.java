/*
 * Sends HTTP POST requests with OkHttp and returns the response body as a string, or "" when the
 * status is not successful or an exception is caught. Each call builds a new OkHttpClient, hands
 * it to HttpClient2.configure, and runs synchronously on the calling thread. doPost sends a
 * URL-encoded form. The postMulti overloads send a multipart form with a "content" part, and the
 * byte-array-only and File overloads post to ApiUrls.UPLOAD_URL plus a query signed by
 * HttpClient2.signUrl. The File upload keeps its Call in the static xfVoiceUploadCall so
 * cancelXFUpload can abort it while execute() blocks.
 */
package com.media.editor.xunfeiWebapi.util;

import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.ApiUrls;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpClient2;
import com.media.editor.util.LocaleUtil;

import common.logger.Logger2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
    public static final MediaType FORM_CONTENT_TYPE = MediaType
            .parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Copies each map entry into a BasicNameValuePair in entry-set order; an empty map yields an
     * empty list.
     */
    public static List<NameValuePair> convertMapToPair(Map<String, String> data) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            parameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return parameters;
    }

    /**
     * Only IOException is caught, and a non-successful response is closed and also yields "", so
     * callers cannot tell a server error from a network failure.
     */
    public static String doPost(String url, Map<String, String> data) {
        try {
            RequestBody body;
            OkHttpClient c = new OkHttpClient();
            HttpClient2.configure(c);
            // Values are URL-encoded as UTF-8, and a trailing '&' is left on. For
            // example, {a=1, b=2} gives "a=1&b=2&" in key-set order. An empty map gives an empty
            // body.
            StringBuffer buffer = new StringBuffer();
            for (String key : data.keySet()) {
                buffer.append(key).append("=").append(URLEncoder.encode(String.valueOf(data.get(key)), "UTF-8")).append("&");
            }
            body = RequestBody.create(FORM_CONTENT_TYPE, buffer.toString());
            Request r = new Request.Builder().url(url).post(body).build();
            Response execute = c.newCall(r).execute();
            if (execute.isSuccessful()) {
                return execute.body().string();
            }
            execute.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Sends the bytes as a "content" part whose filename is the slice_id value, then one text part
     * per entry of params, so slice_id is also sent as its own text field.
     */
    public static String postMulti(String url, Map<String, String> params, final byte[] data) {
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("content", params.get("slice_id"),
                createProgressRequestBody(MediaType.parse("application/octet-stream"), data));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        MultipartBody body = builder.build();
        Request r = new Request.Builder()
                .header("User-agent", BaseHttp.getUserAgent())
                .url(url)
                .post(body).build();

        OkHttpClient c = new OkHttpClient();
        HttpClient2.configure(c);
        // newBuilder derives a client that keeps the configured settings and only raises the write
        // timeout, here to 50 seconds for the upload body.
        Call call = c.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build().newCall(r);

        try {
            Response socketResponse = call.execute();
            if (socketResponse.isSuccessful()) {
                return socketResponse.body().string();
            }
            socketResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Wraps a byte array as a request body; contentLength reports the array length so OkHttp can
     * send a fixed Content-Length, and a null array writes nothing in writeTo.
     */
    public static RequestBody createProgressRequestBody(final MediaType contentType, final byte[] body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return body.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    Source source;
                    if (body != null) {
                        source = Okio.source(new ByteArrayInputStream(body));
                        Buffer buf = new Buffer();
                        long remaining = contentLength();
                        long readCount;
                        // copy the bytes in 2 KB chunks
                        while ((readCount = source.read(buf, 2048)) != -1) {
                            sink.write(buf, readCount);
                        }
                    }
                } catch (Exception e) {
                    // An exception while copying is only printed, so writeTo returns normally to
                    // OkHttp.
                    e.printStackTrace();
                }
            }
        };
    }

    public static String postMulti(byte[] data) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder
                .setType(MultipartBody.FORM)
                .addFormDataPart("content", "file_" + System.currentTimeMillis(), createProgressRequestBody(MediaType.parse("application/octet-stream"), data));
        // The signed query covers only the common params here; the File overload below also
        // prefixes a language pair.
        String sign = HttpClient2.signUrl(BaseHttp.getCommonParams(), BaseHttp.getSignKey());
        String url = ApiUrls.UPLOAD_URL + sign;
        MultipartBody body = builder.build();
        Request r = new Request.Builder()
                .header("User-agent", BaseHttp.getUserAgent())
                .url(url)
                .post(body).build();


        OkHttpClient c = new OkHttpClient();
        HttpClient2.configure(c);
        Call call = c.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build().newCall(r);

        try {
            Response socketResponse = call.execute();
            if (socketResponse.isSuccessful()) {
                return socketResponse.body().string();
            }
            socketResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String postMulti(File file) {
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("content", file.getName(), fileBody)
                .build();

        String currentLanguage = LocaleUtil.getLanguageCode();
        String currLanguage = "en";
        // Language codes starting with "zh" map to "cn"; any other code, including null or empty,
        // stays "en", so the signed string starts with "language=cn" or "language=en".
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (currentLanguage.startsWith("zh")) {
                currLanguage = "cn";
            }
        }
        String sign = HttpClient2.signUrl("language=" + currLanguage + BaseHttp.getCommonParams(), BaseHttp.getSignKey());
        String url = ApiUrls.UPLOAD_URL + sign;
        Request r = new Request.Builder()
                .header("User-agent", BaseHttp.getUserAgent())
                .url(url)
                .post(multipartBody).build();
        OkHttpClient c = new OkHttpClient();
        HttpClient2.configure(c);
        // The call is published before execute() so cancelXFUpload can reach it while the upload
        // blocks; only the success path clears it again.
        Call call = xfVoiceUploadCall = c.newBuilder().writeTimeout(60, TimeUnit.SECONDS).build().newCall(r);

        try {
            Logger2.print("mtest", "call.execute()");
            Response socketResponse = call.execute();
            if (socketResponse.isSuccessful()) {
                Logger2.print("mtest", "语音上传完成 call.execute   response.isSuccessful" );

                String string = socketResponse.body().string();
                CourseLogger.log("wjw02", "1972w-HttpUtil-postMulti-result->" + string);
                xfVoiceUploadCall = null;
                return string;
            }
            socketResponse.close();

        } catch (Exception e) {
            CourseLogger.log("wjw02", "1972w-HttpUtil-postMulti-Exception->" + e.getMessage());

            e.printStackTrace();
        }
        return "";
    }
    /**
     * Holds the most recent File upload call; each new upload replaces it, so cancelXFUpload only
     * reaches the latest one.
     */
    public static Call xfVoiceUploadCall;

    /**
     * Reads the field once into a local so a clear between the null check and cancel() cannot
     * cause a null dereference; cancelling makes the blocked execute() throw, and postMulti then
     * returns "".
     */
    public static void cancelXFUpload() {
        Call call = xfVoiceUploadCall;
        if (call != null) {
            call.cancel();
            xfVoiceUploadCall = null;
            Logger2.print("mtest"," 取消转写语音上传");

        }
    }


}
