/*
 * Makes sure the native library is loaded before queued work runs. It tries four steps in order:
 * checking whether the library is already loaded, loading "transcore" locally and synchronously,
 * loading an installed plugin, and finally downloading the plugin. Whenever a step succeeds,
 * RunnableManager.runAll is called. Failures are logged and sent to SoErrorReport. The static flag
 * mLibraryLoaded remembers success, and the download step finishes asynchronously inside the
 * callback.
 */
package com.qihoo.livecloud.tools;

import android.content.Context;

import com.qihoo.livecloud.plugin.ILiveCloudPlugin;

public class SoLoadTool {

    static String TAG = "LiveCloudPlugin";

    /**
     * Only ever set to true in this class, so once a load succeeds, later checks skip Stats
     * entirely.
     */
    static boolean mLibraryLoaded = false;

    public static boolean isSoLoaded() {
        // A false flag makes Stats be asked again, so a library loaded elsewhere is noticed on the
        // next call.
        if (!mLibraryLoaded) {
            mLibraryLoaded = Stats.isSoLoaded();
        }
        return mLibraryLoaded;
    }

    public static void verifyLibrary(final Context context) {

        if (SoLoadTool.isSoLoaded()) {
            RunnableManager.getInstance().runAll();
            return;
        }

        // 先尝试本地加载库
        LocalSoLoadManager.getInstance().loadSoSync("transcore");
        // The flag is checked again because the local load gives no result of its own here.
        if (SoLoadTool.isSoLoaded()) {
            RunnableManager.getInstance().runAll();
            return;
        }

        final QHVCToolsPlugin plugin = QHVCToolsPlugin.getInstance();
        plugin.setDefaultPluginInstalled(mLibraryLoaded);

        if (mLibraryLoaded) {
            Logger.d(TAG, "tools library exist");
        } else if (plugin.isPluginInstalled()) {
            // A return of 0 means success; any other value is logged and reported, and queued
            // runnables are left unrun.
            int result = plugin.loadPlugin();
            if (result == 0) {
                mLibraryLoaded = true;
                Logger.d(TAG, "tools library load success");
                RunnableManager.getInstance().runAll();
            } else {
                Logger.e(TAG, "tools library load failed, ret=" + result);
                SoErrorReport.report("pluinLoadInstalledSo", result, false, false);
            }
        } else {
            // This returns at once; loading and runAll happen later in onComplete, so
            // verifyLibrary may return before the library is usable.
            plugin.checkInstallPlugin(context, new ILiveCloudPlugin.PluginCallback() {
                @Override
                public void onStart(Context context) {
                    Logger.d(TAG, "tools library download start");
                }

                @Override
                public void onProgress(Context context, int progress) {
                    Logger.d(TAG, "tools library download progress, progress=" + progress);
                }

                @Override
                public void onComplete(Context context, boolean background, int result) {
                    Logger.i(TAG, "tools library download complete, background: " + background + ", result: " + result);
                    // A result of 0 means the download succeeded; the load then follows the
                    // installed-plugin path but reports under its own tag.
                    if (result == 0) {
                        int ret = plugin.loadPlugin();
                        if (ret == 0) {
                            mLibraryLoaded = true;
                            Logger.d(TAG, "tools library load success");
                            RunnableManager.getInstance().runAll();
                        } else {
                            Logger.e(TAG, "tools library load failed, ret=" + ret);
                            SoErrorReport.report("pluinDownloadAndLoadSo", ret, false, false);
                        }
                    } else {
                        Logger.e(TAG, "tools library download failed, ret=" + result);
                        SoErrorReport.report("pluinDownloadFailed", result, false, false);
                    }
                }

                @Override
                public void onCancel(Context context) {
                    // Cancelling only logs, so nothing is reported and queued runnables stay
                    // pending.
                    Logger.d(TAG, "tools library download cancel");
                }
            });
        }
    }

}
