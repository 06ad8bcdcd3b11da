/*
 * Prepares the qycodec HEVC decoding plugin and reports whether it can be used. downloadAndInstall
 * runs initProxy behind the sTaskDoing flag. initProxy accepts a plugin already marked as
 * default-installed, loads an installed one, or else asks the plugin to check and install itself
 * and loads it once that completes. supportQy265dec tries to load the native library directly and,
 * when that works, marks the plugin as default-installed so a later initProxy succeeds at once.
 * Both paths share the one QHVCQyCodecPlugin instance, and every log line goes through MyLog,
 * which stays silent unless setDebug(true) was called.
 */
package com.qihoo.videocloud;

import android.content.Context;
import android.util.Log;

import com.qihoo.livecloud.plugin.ILiveCloudPlugin;

/**
 * H265/HEVC 解码（qycodec）插件的外围逻辑类
 *
 */
public class QHVCQyCodec {

    private static final String TAG = "QY_CODEC";

    /**
     * Set before initProxy starts and cleared by either callback, so a downloadAndInstall call
     * made while a download or load is still pending only logs and returns.
     */
    static volatile boolean sTaskDoing;
    private static final String QY_CODEC = "qycodec";
    /**
     * Caches only a positive answer from supportQy265dec; while it is false, each call retries the
     * library load and the installed check.
     */
    private static boolean sIsQyCodecValid;
    private static boolean debug = false;

    public static void downloadAndInstall(Context context) {
        MyLog.i(TAG, "download and " + "install");
        if (!sTaskDoing) {
            sTaskDoing = true;
            initProxy(context, new Callback() {
                @Override
                public void onSuccess() {
                    MyLog.i(TAG, "on success");
                    sTaskDoing = false;
                }

                @Override
                public void onFailed(int code) {
                    MyLog.i(TAG, "not init, because ret=" + code);
                    sTaskDoing = false;
                }
            });
        } else {
            MyLog.i(TAG, "download and install. task doing...");
        }
    }

    /**
     * 是否打开调试日志输出
     *
     * @param enable
     */
    public static void setDebug(boolean enable) {
        debug = enable;
    }

    /**
     * 加载 qycodec 插件，未安装时先下载安装
     */
    private static void initProxy(Context context, final Callback callback) {
        final QHVCQyCodecPlugin instance = QHVCQyCodecPlugin.getInstance();

        // Checked first because supportQy265dec sets this flag after loading the library itself,
        // in which case there is nothing left to load.
        if (instance.isDefaultPluginInstalled()) {
            MyLog.d(TAG, "default %s plugin installed", QHVCQyCodecPlugin.NAME);
            callback.onSuccess();
        } else if (instance.isPluginInstalled()) {
            // Zero from loadPlugin means success; any other value is passed to onFailed unchanged
            // as the failure code.
            int result = instance.loadPlugin();
            if (result == 0) {
                MyLog.d(TAG, "%s plugin valid, version=%s", QHVCQyCodecPlugin.NAME,
                        QHVCQyCodecPlugin.getInstance().getPluginVersion());
                callback.onSuccess();
            } else {
                MyLog.d(TAG, "%s plugin load failed, result=%d", QHVCQyCodecPlugin.NAME, result);
                callback.onFailed(result);
            }
        } else {
            instance.checkInstallPlugin(context, new ILiveCloudPlugin.PluginCallback() {
                @Override
                public void onStart(Context context) {
                    MyLog.d(TAG, "%s plugin onStart", QHVCQyCodecPlugin.NAME);
                }

                @Override
                public void onProgress(Context context, int progress) {
                    MyLog.d(TAG, "%s plugin onProgress, progress=%d", QHVCQyCodecPlugin.NAME, progress);
                }

                @Override
                public void onComplete(Context context, boolean isDownload, int result) {
                    MyLog.d(TAG, "%s plugin onComplete, background=%b, result=%d", QHVCQyCodecPlugin.NAME, isDownload, result);
                    // A non-zero result from the install step is passed on as the failure code
                    // without trying to load.
                    if (result == 0) {
                        result = instance.loadPlugin();
                        if (result == 0) {
                            MyLog.d(TAG, "%s plugin onComplete load success", QHVCQyCodecPlugin.NAME);
                            callback.onSuccess();
                        } else {
                            MyLog.e(TAG, "%s plugin onComplete load failed, result=%d", QHVCQyCodecPlugin.NAME, result);
                            callback.onFailed(result);
                        }
                    } else {
                        MyLog.e(TAG, "%s plugin onComplete failed, result=%d", QHVCQyCodecPlugin.NAME, result);
                        callback.onFailed(result);
                    }
                }

                @Override
                public void onCancel(Context context) {
                    MyLog.d(TAG, "%s plugin onCancel", QHVCQyCodecPlugin.NAME);
                    // Cancellation has no result of its own, so it is reported as failure code 1.
                    callback.onFailed(1);
                }
            });
        }
    }

    interface Callback {
        void onSuccess();

        void onFailed(int what);
    }

    /**
     * Passed as both version arguments of the plugin constructor, so it must be changed whenever
     * the bundled plugin version changes.
     */
    private static final String VERSION = "2.6.1.18042402"; // 插件版本更新，需要修改;

    static class QHVCQyCodecPlugin extends ILiveCloudPlugin {

        private static final String NAME = QY_CODEC;

        QHVCQyCodecPlugin() {
            super(NAME, VERSION, VERSION, 448023L);
        }

        private static QHVCQyCodecPlugin sInstance;

        /**
         * Synchronized so that concurrent first calls from initProxy and supportQy265dec share one
         * plugin object and its installed flags.
         */
        public synchronized static QHVCQyCodecPlugin getInstance() {
            if (sInstance == null) {
                sInstance = new QHVCQyCodecPlugin();
            }
            return sInstance;
        }
    }

    public static boolean supportQy265dec(Context context) {
        if (!sIsQyCodecValid) {
            boolean result = true;
            try {
                MyLog.i(TAG, "load library: " + QY_CODEC);
                // Any Throwable, including UnsatisfiedLinkError when the library is absent, is
                // treated as a failed load instead of being propagated.
                System.loadLibrary(QY_CODEC);
                QHVCQyCodecPlugin.getInstance().setDefaultPluginInstalled(true);
            } catch (Throwable tr) {
                result = false;
            }

            // Falls back to the plugin's installed state; clearing the default flag keeps
            // initProxy from skipping the load step.
            if (result == false) {
                QHVCQyCodecPlugin instance = QHVCQyCodecPlugin.getInstance();
                instance.setDefaultPluginInstalled(false);
                result = instance.isPluginInstalled();
            }
            sIsQyCodecValid = result;
        }

        return sIsQyCodecValid;
    }

    /**
     * Every method checks debug first, so the formatting variants never call String.format while
     * logging is off.
     */
    static class MyLog {

        private MyLog() {
        }

        public static void d(String tag, String message) {
            if (debug) {
                Log.d(tag, message);
            }
        }

        public static void d(String tag, String message, Object... args) {
            if (debug) {
                d(tag, String.format(message, args));
            }
        }

        public static void i(String tag, String message) {
            if (debug) {
                Log.i(tag, message);
            }
        }

        public static void i(String tag, String message, Object... args) {
            if (debug) {
                i(tag, String.format(message, args));
            }
        }

        public static void e(String tag, String message) {
            if (debug) {
                Log.e(tag, message);
            }
        }

        public static void e(String tag, String message, Object... args) {
            if (debug) {
                e(tag, String.format(message, args));
            }
        }
    }
}
