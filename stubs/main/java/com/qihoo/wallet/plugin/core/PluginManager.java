package com.qihoo.wallet.plugin.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.media.editor.MediaApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public class PluginManager {
    private static final String PREFS = "wallet_plugin";
    private static final Map<String, PluginUpgradeTask> tasks = new ConcurrentHashMap<>();

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    public static Plugin getLoadedPlugin(String pluginName) {
        return null;
    }

    public static boolean hasUpgradeTask(String pluginName) {
        return tasks.containsKey(pluginName);
    }

    public static void removeUpgradeTask(String pluginName) {
        tasks.remove(pluginName);
    }

    /** Starts a version check of the plugin; the listener hears how it ends. */
    public static void upgradePlugin(String pluginName, PluginUpgradeListener listener) {
        PluginUpgradeTask task = new PluginUpgradeTask(pluginName, listener);
        tasks.put(pluginName, task);
        new Thread(new TaskRunner(task)).start();
    }

    public static long getLastUpgradeTime(String pluginName) {
        return prefs().getLong("upgrade_" + pluginName, 0L);
    }

    public static void saveLastUpgradeTime(String pluginName) {
        prefs().edit().putLong("upgrade_" + pluginName, System.currentTimeMillis()).apply();
    }

    /** Package name of the host app. */
    public static String getApp() {
        return MediaApplication.getAppContext().getPackageName();
    }

    public static int getAppVersion() {
        try {
            Context context = MediaApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** "钱包" for the wallet plugin, "信用" for the credit plugin, else the name itself. */
    public static String getPluginShortName(String pluginName) {
        if (pluginName == null) {
            return "";
        }
        if (pluginName.contains("credit")) {
            return "信用";
        }
        if (pluginName.contains("wallet")) {
            return "钱包";
        }
        return pluginName;
    }

    public static String getPluginFullName(String pluginName) {
        return getPluginShortName(pluginName) + "插件";
    }

    private static SharedPreferences prefs() {
        return MediaApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static class TaskRunner implements Runnable {
        final PluginUpgradeTask task;

        TaskRunner(PluginUpgradeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }
    }
}
