package com.qihoo.livecloud.plugin.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.livecloud.plugin.ILiveCloudPlugin;
import com.qihoo.livecloud.plugin.LiveCloudPluginConstant;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs, switches, loads and removes the SDK's native plugins. A plugin version is unpacked to
 * installDir/&lt;plugin&gt;/&lt;version&gt;/ (its .so files); the version in use and whether the app
 * ships the plugin built in ("default installed") are kept in the "livecloud_plugins"
 * preferences. The archive is fetched through the app's PluginDownloadListener into
 * installDir/download/&lt;plugin&gt;_&lt;version&gt;.zip.
 */
public final class PluginUpdateHelper implements LiveCloudPluginConstant {
    private static final String TAG = "PluginUpdateHelper";
    private static final String PREFS = "livecloud_plugins";
    private static final Set<String> sLoaded = ConcurrentHashMap.newKeySet();

    private PluginUpdateHelper() {
    }

    private static SharedPreferences prefs() {
        Context context = PluginConfig.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File versionDir(String plugin, String version) {
        File base = PluginConfig.getInstallDir();
        return base == null || version == null ? null : new File(new File(base, plugin), version);
    }

    public static void setDefaultPluginInstalled(String plugin, boolean installed) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(plugin + ".default", installed).apply();
        }
    }

    /** The app ships its plugins built in until it says otherwise (as LocalServerPluginHelper assumes). */
    public static boolean isDefaultPluginInstalled(String plugin) {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(plugin + ".default", true);
    }

    public static String getPluginVersion(String plugin) {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(plugin + ".version", null);
    }

    private static boolean hasLibraries(File dir) {
        File[] libs = dir == null ? null : dir.listFiles();
        if (libs == null) {
            return false;
        }
        for (File f : libs) {
            if (f.getName().endsWith(".so")) {
                return true;
            }
        }
        return false;
    }

    /** Installed in any version (version null) or in this version. */
    public static boolean isPluginInstalled(String plugin, String version) {
        if (version == null) {
            return hasLibraries(versionDir(plugin, getPluginVersion(plugin)));
        }
        return hasLibraries(versionDir(plugin, version));
    }

    public static boolean isPluginLoaded(String plugin) {
        return sLoaded.contains(plugin);
    }

    /** Loads the .so files of the version in use, in name order. */
    public static int loadPlugin(String plugin) {
        File dir = versionDir(plugin, getPluginVersion(plugin));
        File[] libs = dir == null ? null : dir.listFiles();
        if (libs == null || !hasLibraries(dir)) {
            return ERROR_NOT_INSTALL;
        }
        Arrays.sort(libs);
        try {
            for (File f : libs) {
                if (f.getName().endsWith(".so")) {
                    System.load(f.getAbsolutePath());
                }
            }
        } catch (Throwable t) {
            Logger.e(TAG, "load " + plugin + " failed: " + t);
            return ERROR_PLUGIN_LOAD_FAILED;
        }
        sLoaded.add(plugin);
        return ERROR_SUCCESS;
    }

    /** Makes an unpacked version the one in use; a loaded plugin cannot be switched. */
    public static int updatePlugin(String plugin, String version) {
        if (isPluginLoaded(plugin)) {
            return ERROR_LOCAL_UPDATE_OLD_LOADED;
        }
        if (!isPluginInstalled(plugin, version)) {
            return ERROR_LOCAL_UPDATE_FAILED;
        }
        String old = getPluginVersion(plugin);
        SharedPreferences p = prefs();
        if (p == null) {
            return ERROR_LOCAL_UPDATE_FAILED;
        }
        p.edit().putString(plugin + ".version", version).apply();
        if (old != null && !old.equals(version)) {
            FileUtils.deleteFile(versionDir(plugin, old).getAbsolutePath());
        }
        return ERROR_SUCCESS;
    }

    /** Removes one version, or (version null) the plugin with all its versions. */
    public static int removePlugin(String plugin, String version) {
        File base = PluginConfig.getInstallDir();
        if (base == null) {
            return ERROR_PLUGIN_DELETE_FAILED;
        }
        File target = version == null ? new File(base, plugin) : versionDir(plugin, version);
        boolean ok = !target.exists() || FileUtils.deleteFile(target.getAbsolutePath());
        if (version == null || version.equals(getPluginVersion(plugin))) {
            SharedPreferences p = prefs();
            if (p != null) {
                p.edit().remove(plugin + ".version").apply();
            }
        }
        return ok ? ERROR_SUCCESS : ERROR_PLUGIN_DELETE_FAILED;
    }

    /** Drops what a failed install left: the archive and the half-unpacked folder. */
    public static void clearPluginConfig(String plugin, String version) {
        String dl = PluginDownloadHelper.getPluginDir();
        if (dl != null) {
            new File(dl, plugin + "_" + (version == null ? "" : version) + ".zip").delete();
        }
        if (version != null && !version.equals(getPluginVersion(plugin))) {
            File dir = versionDir(plugin, version);
            if (dir != null) {
                FileUtils.deleteFile(dir.getAbsolutePath());
            }
        }
    }

    /**
     * One install (type 0) or update (type 1) attempt: the archive is fetched through the app's
     * listener (blocking until it reports), unpacked into the version folder and, for an
     * install, made the version in use. 0 on success, 1 when cancelled, an ERROR_ code otherwise.
     */
    public static int checkInstallOrUpdatePlugin(String plugin, String version, int type, int attempt,
                                                 ILiveCloudPlugin.PluginDownloadListener listener,
                                                 final PluginRunningListener running) {
        if (TextUtils.isEmpty(version)) {
            return ERROR_CONFIG_PARSE_FAILED;
        }
        if (isPluginInstalled(plugin, version)) {
            return type == 0 ? updatePlugin(plugin, version) : ERROR_SUCCESS;
        }
        String dl = PluginDownloadHelper.getPluginDir();
        if (dl == null) {
            return ERROR_NO_SPACES;
        }
        if (listener == null) {
            // the app gave no way to fetch the archive
            return ERROR_NOT_INSTALL;
        }
        final File zip = new File(dl, plugin + "_" + version + ".zip");
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger result = new AtomicInteger(ERROR_ZIP_DOWNLOAD_FAILED);
        Logger.i(TAG, "download " + plugin + " " + version + " attempt " + attempt);
        listener.onDownload(zip, null, zip.exists() ? zip.length() : 0L, new ILiveCloudPlugin.PluginDownloadCallback() {
            @Override
            public void onSuccess() {
                result.set(ERROR_SUCCESS);
                done.countDown();
            }

            @Override
            public void onProgress(int bytesWritten) {
                if (running != null) {
                    running.onProgress(bytesWritten);
                }
            }

            @Override
            public void onCancel(boolean isWiFiConnected) {
                result.set(ERROR_CANCEL);
                done.countDown();
            }

            @Override
            public void onFailed() {
                result.set(ERROR_ZIP_DOWNLOAD_FAILED);
                done.countDown();
            }

            @Override
            public boolean isCancelled() {
                return running != null && running.isCancelled();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ERROR_CANCEL;
        }
        if (result.get() != ERROR_SUCCESS) {
            return result.get();
        }
        File dir = versionDir(plugin, version);
        if (!unzip(zip, dir)) {
            FileUtils.deleteFile(dir.getAbsolutePath());
            return ERROR_ZIP_UNZIP_FAILED;
        }
        zip.delete();
        if (!hasLibraries(dir)) {
            return ERROR_ZIP_FILE_DISMATCH;
        }
        if (type == 0 || getPluginVersion(plugin) == null) {
            return updatePlugin(plugin, version);
        }
        return ERROR_SUCCESS;
    }

    private static boolean unzip(File zip, File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry e;
            byte[] buf = new byte[16 * 1024];
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory()) {
                    continue;
                }
                File out = new File(dir, new File(e.getName()).getName());
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            Logger.e(TAG, "unzip " + zip + " failed: " + ex);
            return false;
        }
    }
}
