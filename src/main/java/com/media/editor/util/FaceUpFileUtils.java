package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.helper.FileDownloader;

import java.io.File;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * Face-up (beauty / face action) resource files: the archive named by
 * CloudConfig.getFaceupFileDownload() is downloaded and unpacked into
 * {@link #faceUpDir}&lt;md5&gt;/, which RecordFragment2 hands to the action SDK.
 */
public final class FaceUpFileUtils {
    private static final String TAG = "FaceUpFileUtils";

    /** Root folder of the unpacked face-up resources, ending with a separator. */
    public static final String faceUpDir = FileUtil.getDirPath("faceup") + File.separator;

    private static volatile boolean downloading;

    /** Result of {@link #downloadFaceUp}; all calls arrive on the main thread. */
    public interface Callback {
        void onSuccess(String dir);

        void onFailed(String reason);

        default void onProgress(int percent) {
        }
    }

    private FaceUpFileUtils() {
    }

    public static boolean isDownloading() {
        return downloading;
    }

    /** Folder for the current md5 (CloudConfig.getFaceupMd5()), or "current" when it is empty. */
    public static String getCurrentDir() {
        String md5 = CloudConfig.getFaceupMd5();
        return faceUpDir + (TextUtils.isEmpty(md5) ? "current" : md5) + File.separator;
    }

    /** True when the current md5 folder exists and holds files. */
    public static boolean isReady() {
        File dir = new File(getCurrentDir());
        String[] names = dir.list();
        return dir.isDirectory() && names != null && names.length > 0;
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Downloads the archive at url (asking first on mobile data when activity is not null) and
     * unpacks it into getCurrentDir().
     */
    public static void downloadFaceUp(Activity activity, String url, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            notifyFailed(callback, "no download url");
            return;
        }
        if (downloading) {
            Logger2.d(TAG, "download already running");
            return;
        }
        downloading = true;
        final String md5 = CloudConfig.getFaceupMd5();
        final String destDir = faceUpDir + (TextUtils.isEmpty(md5) ? "current" : md5) + File.separator;
        final String zipPath = faceUpDir + (TextUtils.isEmpty(md5) ? "current" : md5) + ".zip";
        new File(faceUpDir).mkdirs();
        Context context = activity != null ? activity : MediaApplication.getAppContext();
        new FileDownloader().download(context, url, zipPath, activity != null, new FileDownloader.Listener() {
            @Override
            public void pending(long loaded, long total) {
            }

            @Override
            public void paused(long loaded, long total) {
            }

            @Override
            public void progress(long loaded, long total, final int percent) {
                if (callback != null) {
                    ThreadUtils2.runOnUiThread(() -> callback.onProgress(percent));
                }
            }

            @Override
            public void completed() {
                ThreadUtils2.runInBackground(() -> {
                    File dir = new File(destDir);
                    deleteRecursively(dir);
                    dir.mkdirs();
                    boolean ok = ZipUtil.unzip(zipPath, destDir);
                    new File(zipPath).delete();
                    downloading = false;
                    if (ok) {
                        notifySuccess(callback, destDir);
                    } else {
                        deleteRecursively(dir);
                        notifyFailed(callback, "unzip failed");
                    }
                });
            }

            @Override
            public void error(Throwable e) {
                downloading = false;
                new File(zipPath).delete();
                notifyFailed(callback, String.valueOf(e));
            }

            @Override
            public void warn() {
            }

            @Override
            public void dialogCancel() {
                downloading = false;
                notifyFailed(callback, "cancelled");
            }

            @Override
            public void dialogSure() {
            }
        });
    }

    private static void notifySuccess(final Callback callback, final String dir) {
        Logger2.d(TAG, "face-up resources ready in " + dir);
        if (callback != null) {
            ThreadUtils2.runOnUiThread(() -> callback.onSuccess(dir));
        }
    }

    private static void notifyFailed(final Callback callback, final String reason) {
        Logger2.w(TAG, "face-up download failed: " + reason);
        if (callback != null) {
            ThreadUtils2.runOnUiThread(() -> callback.onFailed(reason));
        }
    }
}
