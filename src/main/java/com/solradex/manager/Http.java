/*
 * Wraps the xUtils x.http() client with async GET, POST, download and two upload entry points,
 * plus blocking GET and POST passthroughs. Each async method rejects an empty URL by returning
 * null, copies the entries of a JSONObject into RequestParams, sends through the private get or
 * post helper, and relays each xUtils callback to the caller's HttpCallback or
 * HttpProgressCallback. Every relay null-checks the caller's callback first, so null can be passed
 * when no result is wanted. The returned HttpCancelable wraps the xUtils Cancelable so callers
 * never hold the library type; null means no request was started or xUtils gave back no handle.
 */
package com.solradex.manager;

import android.text.TextUtils;

import com.engine.logger.EngineLogger;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * http请求
 */
public class Http {

    /**
     * Mirrors xUtils CommonCallback, except that cancellation is reported as the exception's
     * message string rather than the exception itself.
     */
    public interface HttpCallback {
        void onSuccess(String result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(String msg);

        void onFinished();
    }

    /**
     * Handle returned by every async method; each implementation simply delegates to the xUtils
     * Cancelable captured when the request was sent.
     */
    public interface HttpCancelable {
        void cancel();

        boolean isCancelled();
    }

    /**
     * Adds the xUtils progress stages; only download, upload and uploadFile drive these, while get
     * and post take a plain HttpCallback.
     */
    public interface HttpProgressCallback extends HttpCallback  {
        void onWaiting();

        void onStarted();

        /**
         * The byte counts are passed through unchanged from xUtils; isDownloading tells whether
         * the progress is for received or sent data.
         */
        void onLoading(long total, long current, boolean isDownloading);
    }

    /**
     * get method
     *
     * @param params     request parameters
     * @param callback   response callback
     */
    private static <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        // The callback's type parameter decides how xUtils converts the response: String for the
        // public get, File for download.
        return x.http().get(params, callback);
    }

    /**
     * get method
     *
     * @param url        request url address
     * @param jsonParams request parameters
     * @param callback   response callback
     */
    public static HttpCancelable get(String url, JSONObject jsonParams, final HttpCallback callback) {
        // An empty or null URL returns null before anything is sent, so the caller's callback
        // receives neither onError nor onFinished.
        if (TextUtils.isEmpty(url)) {
            EngineLogger.e("LiveFrameworkBaseLib", "url is null, send request fail!");
            return null;
        }
        RequestParams params = new RequestParams(url);
        // With zero retries a failed request goes straight to onError instead of being silently
        // resent.
        params.setMaxRetryCount(0);
        //add base params
        if (jsonParams != null) {
            // Each JSONObject entry becomes a query-string pair; getString turns non-string values
            // into text, so {"page":2,"":"x"} adds only page=2 because the empty key is skipped.
            Iterator<String> iterator = jsonParams.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    // The try sits inside the loop, so a key whose value cannot be read is logged
                    // and the remaining keys are still added.
                    try {
                        String key = iterator.next();
                        String value = jsonParams.getString(key);
                        if (!TextUtils.isEmpty(key)) {
                            params.addQueryStringParameter(key, value);
                        }
                    } catch (JSONException e) {
                        EngineLogger.e("LiveFrameworkBaseLib", e);
                    }
                }
            }
        }
        // Adapter from the xUtils callback to the caller's interface; each method forwards only
        // when callback is non-null.
        final Callback.Cancelable cancelable = get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null) {
                    // Only the message is passed on, and it may be null if the exception carries
                    // none.
                    callback.onCancelled(cex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });

        // Wrapping keeps the xUtils type out of the public API while cancel and isCancelled act on
        // the real request.
        if (cancelable != null) {
            return new HttpCancelable() {
                @Override
                public void cancel() {
                    cancelable.cancel();
                }

                @Override
                public boolean isCancelled() {
                    return cancelable.isCancelled();
                }
            };
        }
        return null;
    }

    /**
     * post method
     *
     * @param params     request parameters
     * @param callback   response callback
     */
    private static <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return x.http().post(params, callback);
    }

    /**
     * post method
     *
     * @param url        request url address
     * @param jsonParams request parameters
     * @param callback  response callback
     */
    public static HttpCancelable post(String url, JSONObject jsonParams, final HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            EngineLogger.e("LiveFrameworkBaseLib", "url is null, send request fail!");
            return null;
        }
        RequestParams params = new RequestParams(url);
        // Same no-retry rule as get, so a failed POST is not sent twice.
        params.setMaxRetryCount(0);
        //add base params
        if (jsonParams != null) {
            Iterator<String> iterator = jsonParams.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = jsonParams.getString(key);
                        if (!TextUtils.isEmpty(key)) {
                            // Unlike get, the pairs go into the request body instead of the URL;
                            // empty values are still sent, only empty keys are skipped.
                            params.addBodyParameter(key, value);
                        }
                    } catch (JSONException e) {
                        EngineLogger.e("LiveFrameworkBaseLib", e);
                    }
                }
            }
        }
        //send request by post method
        final Callback.Cancelable cancelable = post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null) {
                    callback.onCancelled(cex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        if (cancelable != null) {
            return new HttpCancelable() {
                @Override
                public void cancel() {
                    cancelable.cancel();
                }

                @Override
                public boolean isCancelled() {
                    return cancelable.isCancelled();
                }
            };
        }
        return null;
    }

    /**
     * you may setup user-agent here.
     */
    public void setUserAgent() {
    }

    /**
     * get method side synchronization
     */
    public static <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        // Blocks the calling thread until the response arrives and reports failure by throwing
        // instead of through callbacks; resultType chooses how xUtils converts the body.
        return x.http().getSync(params, resultType);
    }

    /**
     * post method side synchronization
     */
    public static <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        // POST counterpart of getSync with the same blocking and throwing behaviour.
        return x.http().postSync(params, resultType);
    }

    /**
     * download file
     */
    public static HttpCancelable download(String url, JSONObject params, String filePath, final HttpProgressCallback callback) {
        if (TextUtils.isEmpty(url)) {
            EngineLogger.e("LiveFrameworkBaseLib", "url is null, download failed!");
            return null;
        }
        // Auto-resume lets xUtils continue a partly saved file instead of starting over.
        RequestParams requestParams = new RequestParams(url);
        // Auto-resume and the save path are set whether or not params is given.
        requestParams.setAutoResume(true);
        // The response body is written to this path rather than being returned as a string.
        requestParams.setSaveFilePath(filePath);
        if (params != null) {
            Iterator<String> iterator = params.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = params.getString(key);
                        // Unlike get and post, entries with an empty value are dropped too, so
                        // {"a":""} adds nothing.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            requestParams.addQueryStringParameter(key, value);
                        }
                    } catch (JSONException e) {
                        EngineLogger.e("LiveFrameworkBaseLib", e);
                    }
                }
            }
        }
        // Goes through the same GET helper with a File result, so the body is saved to filePath
        // and the saved file's path comes to onSuccess.
        final Callback.Cancelable cancelable = get(requestParams, new Callback.ProgressCallback<File>() {
            // Each progress stage is forwarded only if a callback was given; the order of stages
            // is decided by xUtils.
            @Override
            public void onWaiting() {
                if (callback != null) {
                    callback.onWaiting();
                }
            }

            @Override
            public void onStarted() {
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null) {
                    callback.onLoading(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(File result) {
                if (callback != null) {
                    // The saved File is turned into its absolute path so the String-based
                    // onSuccess of HttpCallback can be reused; a null file arrives as null.
                    callback.onSuccess(result != null ? result.getAbsolutePath() : null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null) {
                    // As in get and post, only the cancellation message reaches the caller.
                    callback.onCancelled(cex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        // Cancelling through this handle stops the transfer; with auto-resume a later call to the
        // same path can pick up the partial file.
        if (cancelable != null) {
            return new HttpCancelable() {
                @Override
                public void cancel() {
                    cancelable.cancel();
                }

                @Override
                public boolean isCancelled() {
                    return cancelable.isCancelled();
                }
            };
        }
        return null;
    }

    /**
     * upload data
     */
    public static HttpCancelable upload(String url, JSONObject params, byte[] data, final HttpProgressCallback callback) {
        // Uploads the given byte array as a multipart part named "file" with a fixed content type
        // and file name, plus any text params.
        if (TextUtils.isEmpty(url)) {
            EngineLogger.e("LiveFrameworkBaseLib", "url is null, upload failed!");
            return null;
        }
        RequestParams requestParams = new RequestParams(url);
        // Sets POST on the params as well as sending through the post helper.
        requestParams.setMethod(HttpMethod.POST);
        // 30 * 1000 gives a 30000 ms, that is 30 second, connect timeout; no other method here
        // sets one, so they keep the xUtils default.
        requestParams.setConnectTimeout(30 * 1000);
        //add base params
        if (params != null) {
            Iterator<String> iterator = params.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = params.getString(key);
                        // Only empty values are filtered here, not empty keys, and addParameter
                        // leaves xUtils to place each pair according to the request method.
                        if (!TextUtils.isEmpty(value)) {
                            requestParams.addParameter(key, value);
                        }
                    } catch (JSONException e) {
                        EngineLogger.e("LiveFrameworkBaseLib", e);
                    }
                }
            }
        }
        // The byte array is attached whether or not params is given.
        requestParams.addBodyParameter("file", data, "image/jpeg", "name.png");
        //send request by post method
        final Callback.Cancelable cancelable = post(requestParams, new Callback.ProgressCallback<String>() {

            // Progress relays match download, but here they report the upload of the body.
            @Override
            public void onWaiting() {
                if (callback != null) {
                    callback.onWaiting();
                }
            }

            @Override
            public void onStarted() {
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null) {
                    callback.onLoading(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(String result) {
                // The server's response body arrives as a String, unchanged.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null) {
                    // Cancellation is reported only by its message.
                    callback.onCancelled(cex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        // Same wrapping as the other methods, so a null return means xUtils gave no handle.
        if (cancelable != null) {
            return new HttpCancelable() {
                @Override
                public void cancel() {
                    cancelable.cancel();
                }

                @Override
                public boolean isCancelled() {
                    return cancelable.isCancelled();
                }
            };
        }
        return null;
    }

    /**
     * upload files
     */
    public static HttpCancelable uploadFile(String url, JSONObject params, JSONObject files, final HttpProgressCallback callback) {
        // Sends text params in the query string and each local file as a multipart body part;
        // unlike get, post and upload, neither retry count nor timeout is set, so xUtils defaults
        // apply.
        if (TextUtils.isEmpty(url)) {
            EngineLogger.e("LiveFrameworkBaseLib", "url is null, upload failed!");
            return null;
        }
        RequestParams requestParams = new RequestParams(url);
        //add base params
        if (params != null) {
            Iterator<String> iterator = params.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = params.getString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            // Even though this request is a POST, text fields ride in the URL
                            // while only files go in the body.
                            requestParams.addQueryStringParameter(key, value);
                        }
                    } catch (JSONException e) {
                        EngineLogger.e("LiveFrameworkBaseLib", e);
                    }
                }
            }
        }
        // files maps a form field name to a local path, so {"avatar":"/sdcard/a.jpg"} adds a part
        // named avatar built from that file.
        if (files != null) {
            Iterator<String> iterator = files.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String localPath = files.getString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(localPath)) {
                            // The path is wrapped in a File without checking that it exists.
                            requestParams.addBodyParameter(key, new File(localPath));
                        }
                    } catch (JSONException e) {
                        EngineLogger.e("LiveFrameworkBaseLib", e);
                    }
                }
            }
        }
        //send request
        final Callback.Cancelable cancelable = post(requestParams, new Callback.ProgressCallback<String>() {

            // Progress relays here follow the same pattern as upload.
            @Override
            public void onWaiting() {
                if (callback != null) {
                    callback.onWaiting();
                }
            }

            @Override
            public void onStarted() {
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null) {
                    callback.onLoading(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(String result) {
                // The server's response text is passed through unchanged.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is reported only by its message.
                if (callback != null) {
                    callback.onCancelled(cex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        // Same wrapping as the other methods, so callers cancel a multi-file upload through one
        // handle.
        if (cancelable != null) {
            return new HttpCancelable() {
                @Override
                public void cancel() {
                    cancelable.cancel();
                }

                @Override
                public boolean isCancelled() {
                    return cancelable.isCancelled();
                }
            };
        }
        return null;
    }
}
