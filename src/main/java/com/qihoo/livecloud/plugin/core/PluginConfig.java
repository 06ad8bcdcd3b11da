package com.qihoo.livecloud.plugin.core;

import android.content.Context;

import com.qihoo.livecloud.tools.Stats;

import java.io.File;

/**
 * Where plugins live: files/livecloud/plugins of the app; null before the SDK has a context.
 */
public final class PluginConfig {
    /** Download attempts per install. */
    public static final int RETRY_COUNT_MAX = 3;

    private PluginConfig() {
    }

    public static Context getAppContext() {
        return Stats.getContext();
    }

    public static File getInstallDir() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "livecloud"), "plugins");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
