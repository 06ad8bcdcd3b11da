package com.qihoo.wallet.plugin.core;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public class PluginUpgradeTask {
    private final String pluginName;
    private final PluginUpgradeListener listener;
    private Boolean confirmed;

    PluginUpgradeTask(String pluginName, PluginUpgradeListener listener) {
        this.pluginName = pluginName;
        this.listener = listener;
    }

    public String getPluginName() {
        return pluginName;
    }

    /** The user's (or the host's) answer to onPromptUpgrade. */
    public void confirmUpgrade(boolean confirm) {
        confirmed = confirm;
        PluginManager.removeUpgradeTask(pluginName);
        if (confirm) {
            // Nothing can be downloaded without a plugin server.
            listener.onNetworkError(this);
        }
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    void run() {
        // No plugin server: the version check fails like a network error.
        listener.onNetworkError(this);
        PluginManager.removeUpgradeTask(pluginName);
    }
}
