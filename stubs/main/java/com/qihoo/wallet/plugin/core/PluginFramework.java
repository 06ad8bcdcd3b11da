package com.qihoo.wallet.plugin.core;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public class PluginFramework {
    private static boolean showLoading = true;

    /** Whether the host shows its "loading" dialog while a plugin is checked. */
    public static boolean shouldShowLoading() {
        return showLoading;
    }

    public static void setShowLoading(boolean show) {
        showLoading = show;
    }
}
