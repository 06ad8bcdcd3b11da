package com.qihoo.wallet.plugin.core;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public class PluginVersion {
    private final int versionCode;
    private final long size;
    private final int upgradeLevel;

    public PluginVersion(int versionCode, long size, int upgradeLevel) {
        this.versionCode = versionCode;
        this.size = size;
        this.upgradeLevel = upgradeLevel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /** APK size in bytes. */
    public long getSize() {
        return size;
    }

    /** 1: silent upgrade, 2: ask the user. */
    public int getUpgradeLevel() {
        return upgradeLevel;
    }
}
