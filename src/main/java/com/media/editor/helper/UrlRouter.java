package com.media.editor.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;

import java.io.File;
import java.util.Locale;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * Opens a link handed to the app at start: a link to a video file is downloaded (asking first on
 * mobile data) and the local path is reported to the listener, which starts an edit with it; a
 * local file path to a video is reported at once; any other web link is opened in the browser.
 */
public class UrlRouter {
    private static final String TAG = "UrlRouter";
    private static final String[] VIDEO_EXT = {".mp4", ".mov", ".3gp", ".m4v", ".mkv", ".webm", ".avi", ".flv"};

    public interface OnDownloadListener {
        void onDownloaded(String videoPath);

        void onFailed(String message);
    }

    private final Activity activity;
    private OnDownloadListener listener;
    private FileDownloader downloader;

    public UrlRouter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    public static boolean isVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        String lower = (path == null ? url : path).toLowerCase(Locale.US);
        for (String ext : VIDEO_EXT) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public void open(String url) {
        if (TextUtils.isEmpty(url)) {
            fail("empty link");
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        if (scheme.isEmpty() || "file".equals(scheme)) {
            String path = scheme.isEmpty() ? url : uri.getPath();
            if (path != null && new File(path).isFile()) {
                done(path);
            } else {
                fail("file not found");
            }
            return;
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            fail("unsupported link");
            return;
        }
        if (!isVideoUrl(url)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                fail("no app for link");
            }
            return;
        }
        String name = uri.getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "link_" + System.currentTimeMillis() + ".mp4";
        }
        final String target = FileUtil.getDirPath("download") + File.separator
                + Integer.toHexString(url.hashCode()) + "_" + name;
        if (new File(target).isFile() && new File(target).length() > 0) {
            done(target);
            return;
        }
        downloader = new FileDownloader();
        downloader.download(activity, url, target, true, new FileDownloader.Listener() {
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
                done(target);
            }

            @Override
            public void error(Throwable e) {
                fail(e == null ? "download failed" : e.getMessage());
            }

            @Override
            public void warn() {
            }

            @Override
            public void dialogCancel() {
                fail("");
            }

            @Override
            public void dialogSure() {
            }
        });
    }

    private void done(final String path) {
        Logger2.d(TAG, "link ready " + path);
        ThreadUtils2.runOnUiThread(() -> {
            if (listener != null) {
                listener.onDownloaded(path);
            }
        });
    }

    private void fail(final String message) {
        Logger2.w(TAG, "link failed " + message);
        ThreadUtils2.runOnUiThread(() -> {
            if (listener != null) {
                listener.onFailed(message);
            }
        });
    }
}
