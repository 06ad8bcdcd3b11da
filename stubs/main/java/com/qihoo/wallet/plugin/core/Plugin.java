package com.qihoo.wallet.plugin.core;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public class Plugin {
    private final int versionCode;
    private final ClassLoader classLoader;
    private final Resources resources;

    public Plugin(int versionCode, ClassLoader classLoader, Resources resources) {
        this.versionCode = versionCode;
        this.classLoader = classLoader;
        this.resources = resources;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public AssetManager getAssetManager() {
        return resources.getAssets();
    }
}
