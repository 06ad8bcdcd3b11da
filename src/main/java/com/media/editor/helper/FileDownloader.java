package com.media.editor.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.NetworkUtil;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/********************************************************
 * 单个文件下载（素材、音乐、模板、视频）：先写到 path.tmp，完成后改名为 path。
 * 需要时在移动网络下先弹框确认；回调在下载线程上，调用方自行切回主线程。
 * cancel() 中止下载，随后以 error 回调（isUserAborted 为 true）。
 *******************************************************/
public class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static final int TIMEOUT_MS = 15000;
    private static final int BUFFER = 16 * 1024;

    /* 下载过程回调 */
    public interface Listener {
        void pending(long loaded, long total);

        void paused(long loaded, long total);

        void progress(long loaded, long total, int percent);

        void completed();

        void error(Throwable e);

        /* 在移动网络下弹出确认框时 */
        void warn();

        /* 移动网络确认框：取消 / 确定 */
        void dialogCancel();

        void dialogSure();
    }

    public interface DownloadCallback extends Listener {
    }

    /* 只关心结果的回调 */
    public interface OnTaskResultlistener {
        void onResult(int id, String taskTag, boolean success, String localPath);

        void onCancel(int id, String taskTag);
    }

    private volatile boolean cancelled;
    private volatile boolean userAborted;
    private volatile HttpURLConnection connection;
    private int taskId;

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isUserAborted() {
        return userAborted;
    }

    public void cancel() {
        cancelled = true;
        userAborted = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    public void download(Context context, String url, String path, Listener listener) {
        download(context, url, path, false, listener);
    }

    /* confirmMobile 为 true 且当前不是 WiFi 时，先弹框确认 */
    public void download(final Context context, final String url, final String path, boolean confirmMobile,
                         final Listener listener) {
        cancelled = false;
        userAborted = false;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            notifyError(listener, new IOException("empty url or path"));
            return;
        }
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext != null && !NetworkUtil.isNetworkAvailable(appContext)) {
            notifyError(listener, new IOException("network unavailable"));
            return;
        }
        final Activity activity = findActivity(context);
        if (confirmMobile && activity != null && !NetworkUtil.isWifi(appContext)) {
            if (listener != null) {
                listener.warn();
            }
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ConfirmDialog2(activity, false)
                            .setMessage(activity.getString(R.string.coreutils_mobile_download_hint))
                            .setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.dialogCancel();
                                    }
                                }
                            }, activity.getString(R.string.page_state_cancel), "")
                            .setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.dialogSure();
                                    }
                                    start(url, path, listener);
                                }
                            }, activity.getString(R.string.coreutils_continue), "")
                            .show();
                }
            });
            return;
        }
        start(url, path, listener);
    }

    /* 结果回调形式 */
    public void download(Context context, String url, final String path, boolean confirmMobile,
                         final OnTaskResultlistener resultListener) {
        final int id = ++taskId;
        download(context, url, path, confirmMobile, new Listener() {
            @Override
            public void pending(long loaded, long total) {
            }

            @Override
            public void paused(long loaded, long total) {
            }

            @Override
            public void progress(long loaded, long total, int percent) {
            }

            @Override
            public void completed() {
                if (resultListener != null) {
                    resultListener.onResult(id, path, true, path);
                }
            }

            @Override
            public void error(Throwable e) {
                if (resultListener == null) {
                    return;
                }
                if (userAborted) {
                    resultListener.onCancel(id, path);
                } else {
                    resultListener.onResult(id, path, false, null);
                }
            }

            @Override
            public void warn() {
            }

            @Override
            public void dialogCancel() {
                if (resultListener != null) {
                    resultListener.onCancel(id, path);
                }
            }

            @Override
            public void dialogSure() {
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void notifyError(Listener listener, Throwable e) {
        Logger2.e(TAG, "download failed: " + e);
        if (listener != null) {
            listener.error(e);
        }
    }

    private void start(final String url, final String path, final Listener listener) {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                doDownload(url, path, listener);
            }
        });
    }

    private void doDownload(String url, String path, Listener listener) {
        File target = new File(path);
        File tmp = new File(path + ".tmp");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        long loaded = 0;
        long total = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code + " for " + url);
            }
            total = conn.getContentLength();
            if (listener != null) {
                listener.pending(0, total);
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[BUFFER];
            int read;
            int lastPercent = -1;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, read);
                loaded += read;
                if (total > 0) {
                    int percent = (int) (loaded * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        if (listener != null) {
                            listener.progress(loaded, total, percent);
                        }
                    }
                }
            }
            out.flush();
            out.close();
            out = null;
            if (cancelled) {
                throw new IOException("cancelled");
            }
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("rename " + tmp + " -> " + target + " failed");
            }
            if (listener != null) {
                if (total <= 0) {
                    listener.progress(loaded, loaded, 100);
                }
                listener.completed();
            }
        } catch (Exception e) {
            tmp.delete();
            if (cancelled && listener != null) {
                listener.paused(loaded, total);
            }
            notifyError(listener, e);
        } finally {
            connection = null;
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
