/*
 * Gathers crash and log directories under the app's external data folder into one zip, and decides
 * whether a recent crash exists. It uploads the zip only when the caller confirms, and deletes the
 * logs afterwards. The usual order is hasCrash, then pack to build the zip, then upload with the
 * file from getCrashZip; FeedbackCallbackAdapter calls clearLogFiles when the upload completes or
 * fails. The short-named methods only delegate to the longer ones.
 */
package com.media.editor.util;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import common.logger.Logger2;

import java.io.File;

/********************************************************
 * 崩溃日志压缩并上传
 *******************************************************/
public class CrashLogUtil {

    public static final String crashDir = "/sdcard/Android/data/" + MediaApplication.getAppPackageName()
            + "/cache/crash/";
    /**
     * Everything that gets zipped: the crash directory plus three further log directories.
     * crashDirList holds only the crash directory, so clearing never touches the other three.
     */
    public static final String[] crashDirs = new String[]{"/sdcard/Android/data/" + MediaApplication.getAppPackageName()
            + "/cache/crash/", "/sdcard/Android/data/" + MediaApplication.getAppPackageName() + "/files/keyfiles/flowlog",
            "/sdcard/Android/data/" + MediaApplication.getAppPackageName() + "/qme_glue/logcat",
            "/sdcard/Android/data/" + MediaApplication.getAppPackageName() + "/qme_glue/log"};

    public static final String[] crashDirList = new String[]{"/sdcard/Android/data/" + MediaApplication.getAppPackageName() + "/cache/crash/"};
    public static final String crashZipPath = "/sdcard/Android/data/" + MediaApplication.getAppPackageName()
            + "/cache/crash.zip";
    public static final String uncaughtLogPath = crashDir + "dayi_uncaught_exception.txt";


    /**
     * 压缩日志目录
     */
    public static void zipAndUploadCrashLogs() {
        // Only builds the zip; sending happens in uploadCrashZip. An old zip is deleted first so
        // the archive holds only current files, and a zip failure is printed, not thrown.
        try {
            //连同crash目录下的uncaught日志一起压缩
            File zipFile = new File(crashZipPath);
            if (zipFile.exists()) {
                FileUtil.deleteFile(crashZipPath);
            }
            ZipUtil.zipFiles(crashDirs, crashZipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除dmp
     */
    public static void clearLogFiles() {
        Logger2.log("Tobin", "clearLogFile");
        try {
            //删除压缩后的log
            if (!TextUtils.isEmpty(crashZipPath)) {
                File zipFile = new File(crashZipPath);
                if (zipFile.exists()) {
                    FileUtil.deleteFile(crashZipPath);
                }
            }

            //删除crash目录下的文件,保留qmeengine的log
            for (int i = 0; i < crashDirList.length; i++) {
                File dir = new File(crashDirList[i]);
                if (dir.exists() && dir.isDirectory()) {
                    for (File file : dir.listFiles()) {
                        String name = file.getName();
                        if (name.equals("qmeengine-android.log")) {
                            continue;
                        } else if (name.equals("media_editor_log.txt")) {
                            Logger2.clearLogFile();
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有dmp异常日志
     */
    public static boolean hasCrashDump() {
        File f = new File(uncaughtLogPath);
        if (f.exists()) {
            long now = System.currentTimeMillis();
            long old = f.lastModified();
            // The uncaught-exception log counts only if modified within the last hour (1000*60*60
            // = 3,600,000 ms). A file written 59 minutes ago returns true; one written 61 minutes
            // ago falls through to the dump check.
            if (now - old < 1000 * 60 * 60) { // 1小时内
                return true;
            }
        }

        File dir = new File(crashDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Any .dmp file in the crash directory counts, whatever its age.
                    if (file.getAbsolutePath().endsWith(".dmp")) {//dmp文件
                        return true;
                    }
                }
            }
        }


        return false;
    }


    /* ---- the names MainActivity / CrashRetryListener use ---- */

    /** Directory removed after the logs were handed to the upload. */
    public static final String logDir = crashDir;

    public static boolean hasCrash() {
        return hasCrashDump();
    }

    /** Packs the crash directories into crashZipPath. */
    public static void pack() {
        zipAndUploadCrashLogs();
    }

    public static File getLogFile() {
        return getCrashZip();
    }

    public static void clear() {
        clearLogFiles();
    }

    /**
     * Returns null when pack has not produced the zip or it was already cleared.
     */
    public static File getCrashZip() {
        File f = new File(crashZipPath);
        if (f.exists()) {
            return f;
        }
        return null;
    }

    public static void upload(File file, String content, ProgressCallback callback, boolean... needConfirm) {
        uploadCrashZip(file, content, callback, needConfirm);
    }

    public static void uploadCrashZip(File file, String content, ProgressCallback callback, boolean... needConfirm) {
        // The upload runs only when the first varargs flag is true. Calling upload(f, text, cb)
        // with no flag returns without sending anything or invoking callback.
        if (needConfirm == null || needConfirm.length <= 0 || !needConfirm[0]) {
            return;
        }
        // The app's version name is sent along with the content text.
        BaseHttp.uploadFile(file, MediaApplication.getInstance().getVersionName(), content, new FeedbackCallbackAdapter(callback));
    }


    /**
     * Receives the upload progress and failure text relayed by FeedbackCallbackAdapter.
     */
    public interface ProgressCallback {
        void onProgress(long currSize, long totalSize, boolean completed);
        void onFailure(String info);
    }


}
