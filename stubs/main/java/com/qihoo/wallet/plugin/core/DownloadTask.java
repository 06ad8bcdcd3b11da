package com.qihoo.wallet.plugin.core;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public class DownloadTask {
    private final String pluginName;
    private final String url;

    public DownloadTask(String pluginName, String url) {
        this.pluginName = pluginName;
        this.url = url;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getUrl() {
        return url;
    }
}
