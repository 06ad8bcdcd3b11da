/*
 * Decides whether the Lent HEVC decoder library can be used and, when it is not bundled, installs
 * it as a plugin. supportLent265dec first looks for the shared library in the app's native library
 * directory and records the result on the shared plugin singleton. If the library is not there, it
 * falls back to asking whether the plugin is installed, and it caches only a positive answer.
 * downloadAndInstall runs initProxy, which tries three sources in turn: the bundled library, an
 * already installed plugin, and finally a plugin-framework install followed by a load. The
 * volatile sTaskDoing flag stops a second install from starting while one is pending.
 */
package com.qihoo.videocloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.livecloud.plugin.ILiveCloudPlugin;
import com.qihoo.livecloud.plugin.core.PluginDownloadHelper;

import java.io.File;

/**
 * <pre>
 *     desc     : Lent h265解码库的支持类，优先使用APK内置的so，否则下载并安装插件
 * </pre>
 */
public class QHVCLentCodec {
    /**
     * LENT的解码库
     */
    public static final String LENT_CODEC = "lenthevcdec";

    /**
     * 插件名字
     */
    private static final String PLUGIN = LENT_CODEC;

    /**
     * 插件版本
     */
    private static final String VERSION = "6.5.40.18080301";

    /**
     * 是否能正常工作的标记
     */
    private static boolean sIsLentCodecValid = false;

    private static final String TAG = "LENT_CODEC";

    /**
     * 是否开启日志
     */
    private static boolean sDebug = false;


    /**
     * Ties PLUGIN and VERSION to the base plugin machinery. VERSION is passed for both version
     * arguments. Because every caller shares one instance, the default-installed flag written by
     * supportLent265dec is the one initProxy later reads.
     */
    static class QHVCLentCodecPlugin extends ILiveCloudPlugin {
        private static QHVCLentCodecPlugin sInstance;

        QHVCLentCodecPlugin() {
            super(PLUGIN, VERSION, VERSION, 172032L);
        }

        /**
         * The method is synchronized so that concurrent first calls cannot build two instances,
         * each with its own flags.
         */
        public static synchronized QHVCLentCodecPlugin getInstance() {
            if (sInstance == null) {
                sInstance = new QHVCLentCodecPlugin();
            }
            return sInstance;
        }
    }

    static class MyLog {
        private MyLog() {

        }

        public static void d(String tag, String msg) {
            if (sDebug) {
                Log.d(tag, msg);
            }
        }

        /**
         * String.format runs only when sDebug is true, so formatting costs nothing when logging is
         * off.
         */
        public static void d(String tag, String msg, Object... args) {
            if (sDebug) {
                Log.d(tag, String.format(msg, args));
            }
        }

        public static void i(String tag, String msg) {
            if (sDebug) {
                Log.i(tag, msg);
            }
        }

        public static void i(String tag, String msg, Object... args) {
            if (sDebug) {
                Log.i(tag, String.format(msg, args));
            }
        }

        public static void e(String tag, String msg) {
            if (sDebug) {
                Log.e(tag, msg);
            }
        }

        public static void e(String tag, String msg, Object... args) {
            if (sDebug) {
                Log.e(tag, String.format(msg, args));
            }
        }
    }

    /**
     * Marked volatile so that a write made inside a callback is seen by later callers on other
     * threads.
     */
    static volatile boolean sTaskDoing = false;

    /**
     * 下载并安装
     *
     * @param context 上下文
     */
    public static void downloadAndInstall(final Context context) {
        MyLog.i(TAG, "download and install");
        // While a task is pending, further calls only log and return, so two installs never start
        // in parallel from this method.
        if (!sTaskDoing) {
            sTaskDoing = true;
            initProxy(context, new Callback() {
                @Override
                public void onSuccess() {
                    MyLog.i(TAG, "on success");
                    // The flag is cleared on both success and failure so that a later call can try
                    // again. If neither callback ever fires, the flag stays set.
                    sTaskDoing = false;
                }

                @Override
                public void onFailed(int ret) {
                    MyLog.i(TAG, "not init, because ret=" + ret);
                    sTaskDoing = false;
                }
            });
        } else {
            MyLog.i(TAG, "download and install. task doing...");
        }

    }

    /**
     * 设置调试模式，如果调试模式则输入日志
     *
     * @param debug 是否调试
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }


    /**
     * 初始化代理，使用默认插件或加载已安装插件，否则下载安装插件
     *
     * @param context  上下文
     * @param callback 成功或者失败的回调
     */
    private static void initProxy(final Context context, final Callback callback) {
        final QHVCLentCodecPlugin plugin = QHVCLentCodecPlugin.getInstance();
        // The bundled library takes priority, and no load is attempted for it. This relies on
        // supportLent265dec having set the default flag beforehand, because it starts out unset.
        if (plugin.isDefaultPluginInstalled()) {
            MyLog.d(TAG, "default %s plugin installed", PLUGIN);
            callback.onSuccess();
        } else if (plugin.isPluginInstalled()) {
            int nResult = plugin.loadPlugin();
            // A load result of 0 means success. Any other code is passed unchanged to onFailed.
            if (nResult == 0) {
                MyLog.d(TAG, "%s plugin valid, version=%s", PLUGIN, plugin.getPluginVersion());
                callback.onSuccess();
            } else {
                MyLog.d(TAG, "%s plugin load failed, result=%d", PLUGIN, nResult);
                callback.onFailed(nResult);
            }
        } else {
            plugin.checkInstallPlugin(context, new ILiveCloudPlugin.PluginCallback() {
                @Override
                public void onStart(Context mContext) {
                    MyLog.d(TAG, "%s plugin onStart", PLUGIN);
                }

                @Override
                public void onProgress(Context mContext, int nProgress) {
                    MyLog.d(TAG, "%s plugin onProgress, progress=%d", PLUGIN, nProgress);
                }

                @Override
                public void onComplete(Context mContext, boolean isRetry, int nResult) {
                    MyLog.d(TAG, "%s plugin onComplete, background=%b, result=%d", PLUGIN, isRetry, nResult);
                    // Success requires two zeros: the install result and then the result of the
                    // following loadPlugin. Either nonzero value is reported as the failure code.
                    if (nResult == 0) {
                        nResult = plugin.loadPlugin();
                        if (nResult == 0) {
                            MyLog.d(TAG, "%s plugin onComplete load success", PLUGIN);
                            callback.onSuccess();
                        } else {
                            MyLog.e(TAG, "%s plugin onComplete load failed, result=%d", PLUGIN, nResult);
                            callback.onFailed(nResult);
                        }
                    } else {
                        MyLog.e(TAG, "%s plugin onComplete failed, result=%d", PLUGIN, nResult);
                        callback.onFailed(nResult);
                    }
                }

                @Override
                public void onCancel(Context mContext) {
                    MyLog.d(TAG, "%s plugin onCancel", PLUGIN);
                    // A cancel is reported as failure code 1, which also clears sTaskDoing in
                    // downloadAndInstall.
                    callback.onFailed(1);
                }
            });
        }
    }

    /**
     * 判断当前插件是否能正常使用
     *
     * @param context 上下文
     * @return 是否能正常使用
     */
    public static boolean supportLent265dec(Context context) {
        // Only true is cached. A false answer is recomputed on every call, so once the plugin is
        // installed a later call can return true.
        if (!sIsLentCodecValid) {
            boolean bSo = false;
            // Any Throwable raised during the file check counts as "not bundled" and sends the
            // method to the plugin check.
            try {
                MyLog.i(TAG, "load library: " + LENT_CODEC);
                if (isLentSoInApk(context)) {
                    QHVCLentCodecPlugin.getInstance().setDefaultPluginInstalled(true);
                    bSo = true;
                }
            } catch (Throwable ignored) {
            }

            //默认so不可用，检查插件是否可用
            if (!bSo) {
                // The default flag is reset here so that initProxy does not report success for a
                // library that is absent.
                QHVCLentCodecPlugin.getInstance().setDefaultPluginInstalled(false);
                bSo = QHVCLentCodecPlugin.getInstance().isPluginInstalled();
            }
            sIsLentCodecValid = bSo;
        }
        return sIsLentCodecValid;
    }


    /**
     * 获取LENT库安装目录
     *
     * @param context 上下文
     * @return 获取安装目录，包含最后的"/"
     */
    public static String getLentSoInstallPath(Context context) {
        // Returns null when the context is null, when nativeLibraryDir is empty, or when reading
        // it throws.
        if (context != null) {
            try {
                String sIns = context.getApplicationInfo().nativeLibraryDir;
                if (!TextUtils.isEmpty(sIns)) {
                    // For example, a directory ".../lib/arm64" becomes ".../lib/arm64/", so a file
                    // name can be appended directly.
                    return sIns + File.separator;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * 判断LENT库是否在APK资源库中
     *
     * @param context 上下文
     * @return 是否在APK资源库中
     */
    public static boolean isLentSoInApk(Context context) {
        if (context != null) {
            String sIns = getLentSoInstallPath(context);
            if (!TextUtils.isEmpty(sIns)) {
                // The result is the install path followed by "liblenthevcdec.so", which is the
                // standard shared-library file naming.
                String sLentLibPath = sIns + "lib" + LENT_CODEC + ".so";
                File lentLib = new File(sLentLibPath);
                if (lentLib.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取插件目录
     *
     * @return 插件目录
     */
    public static String getPluginDir() {
        // This is a direct pass-through to the plugin download helper's directory.
        return PluginDownloadHelper.getPluginDir();
    }

    /**
     * initProxy calls exactly one of these methods on each path it decides itself. Install paths
     * report only once the plugin framework calls onComplete or onCancel.
     */
    interface Callback {
        void onSuccess();

        void onFailed(int ret);
    }
}
