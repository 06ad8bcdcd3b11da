package com.qihoo.livecloud.plugin.core;

import java.io.File;

/**
 * The folder downloaded plugin archives go to.
 */
public final class PluginDownloadHelper {
    private PluginDownloadHelper() {
    }

    /** installDir/download, or null before the SDK has a context. */
    public static String getPluginDir() {
        File base = PluginConfig.getInstallDir();
        if (base == null) {
            return null;
        }
        File dir = new File(base, "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
