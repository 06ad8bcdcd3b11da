/*
 * Wraps the shared Logger so every upload log line goes both to the regular log and, through
 * Logger.f, to a file log channel named android_upload. It also packs log files into a zip and
 * uploads it: the public uploadLog overloads collect the files, and the private overload validates
 * arguments, then zips, chooses a form or block token and uploads on a new thread. That overload
 * returns the upload manager at once so the caller can cancel. The zip is removed after success,
 * failure or cancel.
 */
package com.qihoo.livecloud.upload.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.DirUtil;
import com.qihoo.livecloud.tools.LogEntry;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.upload.LiveCloudUploadConfig;
import com.qihoo.livecloud.upload.LiveCloudUploadEvent;
import com.qihoo.livecloud.upload.OnUploadListener;
import com.qihoo.livecloud.upload.config.SDKUploadControl;
import com.qihoo.livecloud.upload.core.LiveCloudUploadManager;
import com.qihoo.livecloud.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadLogger {

    public static final String TAG = "LiveCloud_Upload";

    /**
     * Channel id from LogEntry.createLogger; -1 means it has not been created yet.
     */
    private static int sLogUploadId = -1;

    /**
     * Creates the channel lazily on the first log call and reuses the id afterwards.
     */
    private static int logGetAndroidUploadId() {
        if (sLogUploadId < 0) {
            sLogUploadId = LogEntry.createLogger("android_upload");
        }
        return sLogUploadId;
    }

    /**
     * Level 0 is passed to Logger.f; the d, i, w and e methods use 1, 2, 3 and 4.
     */
    public static void v(String tag, String msg) {
        Logger.v(tag, msg);
        Logger.f(logGetAndroidUploadId(), 0, tag, msg);
    }

    public static void v(String tag, String format, Object... args) {
        Logger.v(tag, format, args);
        Logger.f(logGetAndroidUploadId(), 0, tag, format, args);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
        Logger.f(logGetAndroidUploadId(), 1, tag, msg);
    }

    public static void d(String tag, String format, Object... args) {
        Logger.d(tag, format, args);
        Logger.f(logGetAndroidUploadId(), 1, tag, format, args);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
        Logger.f(logGetAndroidUploadId(), 2, tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        Logger.i(tag, format, args);
        Logger.f(logGetAndroidUploadId(), 2, tag, format, args);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
        Logger.f(logGetAndroidUploadId(), 3, tag, msg);
    }

    public static void w(String tag, String format, Object... args) {
        Logger.w(tag, format, args);
        Logger.f(logGetAndroidUploadId(), 3, tag, format, args);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
        Logger.f(logGetAndroidUploadId(), 4, tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        Logger.e(tag, format, args);
        Logger.f(logGetAndroidUploadId(), 4, tag, format, args);
    }

    /**
     * Uploads every file LogEntry reports; a null or empty result becomes an empty list, which the
     * private overload reports as error -105 through the listener.
     */
    public static LiveCloudUploadEvent uploadLog(final Context context, LiveCloudUploadConfig config, OnUploadListener listener) {
        ArrayList<File> logFileList = new ArrayList<File>();
        File[] logFiles = LogEntry.getLogFiles();
        if (logFiles != null && logFiles.length > 0) {
            for (File logFile : logFiles) {
                logFileList.add(logFile);
            }
        }
        return uploadLog(context, logFileList, config, listener);
    }


    /**
     * Unlike the other overload, this one calls onFailed only for a non-null listener and then
     * returns null, so a null listener with no files never reaches the check that throws.
     */
    public static LiveCloudUploadEvent uploadLog(final Context context, int num, LiveCloudUploadConfig config, OnUploadListener listener) {
        final String[] logFileStrings = LogEntry.getLogFiles(num);

        if (logFileStrings == null || logFileStrings.length == 0) {
            if (listener != null) {
                listener.onFailed(new UploadError(-105, "\u6587\u4ef6\u4e0d\u5b58\u5728"));
            }
            return null;
        }

        ArrayList<File> logFileList = new ArrayList<File>(logFileStrings.length);
        for (String logfile : logFileStrings) {
            logFileList.add(new File(logfile));
        }

        return uploadLog(context, logFileList, config, listener);
    }

    /**
     * Throws NullPointerException for a null config or listener, and an empty file list fails with
     * -105 and returns null. Otherwise the returned manager is the handle for the background
     * upload, and every later outcome reaches the listener on a worker thread.
     */
    private static LiveCloudUploadEvent uploadLog(final Context context,
                                                  final List<File> logFiles,
                                                  final LiveCloudUploadConfig config,
                                                  final OnUploadListener listener) {

        if (config == null) {
            throw new NullPointerException("LiveCloudUploadConfig is null!");
        }

        if (listener == null) {
            throw new NullPointerException("OnUploadListener is null!");
        }

        if (logFiles == null || logFiles.isEmpty()) {
            listener.onFailed(new UploadError(-105, "\u6587\u4ef6\u4e0d\u5b58\u5728"));
            return null;
        }

        // Created before the thread starts so the caller can cancel it while zipping and token
        // creation are still running.
        final LiveCloudUploadManager manager = new LiveCloudUploadManager("log-upload.example");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String logDir = DirUtil.getLogDir(context, null);
                if (TextUtils.isEmpty(logDir)) {
                    listener.onFailed(new UploadError(-105, "\u6587\u4ef6\u4e0d\u5b58\u5728"));
                    return;
                }

                //构造日志的文件名
                final String fileName = String.format("%s_%s_%s_%s.zip", Stats
                                .getBid(),
                        config.getUid() == null ? "" : config.getUid(),
                        config.getMid(),
                        DateFormat.format("yyyyMMdd", Calendar.getInstance()));

                //日志文件路径
                final File zipFile = new File(logDir, fileName);

                // Any IOException from creating or zipping is reported as -105, and the thread
                // stops without uploading.
                try {
                    zipFile.createNewFile();
                    ZipUtils.zipFiles(logFiles, zipFile);
                } catch (IOException e) {
                    listener.onFailed(new UploadError(-105, "\u6587\u4ef6\u4e0d\u5b58\u5728"));
                    return;
                }

                SDKUploadControl mUploadControl = SDKUploadControl.fromJsonString(CloudControlManager.getInstance().getConfigJson());
                //获取上传token
                int formUploadNum = zipFile.length() > mUploadControl.getFileSizeThreshhold() * 1000 ? mUploadControl.getQueueNum() : 0;
                String token;
                if (formUploadNum == 0) {
                    token = UploadUtil.getFormToken(zipFile, "sdk-log-report", Stats.getak(),
                            Stats.getsk());
                } else {
                    token = UploadUtil.getBlockToken(zipFile, "sdk-log-report", formUploadNum, Stats.getak(),
                            Stats.getsk());
                }

                // Cancel is checked once, after zipping and token creation, and the zip is deleted
                // so a cancelled upload leaves no file behind.
                if (manager.isCanceled()) {
                    zipFile.delete();
                    return;
                }

                // Wraps the caller's listener so the zip is deleted after success or failure and a
                // statistics event is sent on success; progress calls are forwarded unchanged.
                manager.uploadFile(zipFile, token, config, new OnUploadListener() {

                    @Override
                    public void onSuccess(String etag) {
                        //文件上传成功后，上报统计一下
                        Map<String, String> multiParams = new HashMap<>();
                        multiParams.put("module", "upload");
                        multiParams.put("sdk_ver", LiveCloudUploadConfig.getSdkver());
                        multiParams.put("file", fileName);
                        // Sent before the caller's onSuccess, so the event goes out even if that
                        // callback throws, though the zip would then not be deleted.
                        Stats.notifyWithJniOrAndroid("action", "keylog", "406", 0, multiParams);
                        listener.onSuccess(etag);

                        //成功之后，删除打包的日志文件
                        zipFile.delete();
                    }

                    @Override
                    public void onProgress(long finishSize, long totalSize) {
                        listener.onProgress(finishSize, totalSize);
                    }

                    @Override
                    public void onBlockProgress(int block, int totalBlock) {
                        listener.onBlockProgress(block, totalBlock);
                    }

                    @Override
                    public void onFailed(UploadError error) {
                        listener.onFailed(error);
                        zipFile.delete();
                    }
                });
            }
        }).start();

        return manager;
    }
}
