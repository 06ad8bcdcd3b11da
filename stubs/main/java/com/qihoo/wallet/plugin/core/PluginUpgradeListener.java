package com.qihoo.wallet.plugin.core;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public interface PluginUpgradeListener {
    void onPromptUpgrade(PluginUpgradeTask task, Plugin current, PluginVersion newVersion);

    void onNetworkError(PluginUpgradeTask task);

    void onDownloadStart(DownloadTask task, long total);

    void onPostProgress(DownloadTask task, long total, long current);

    void onDownloadEnd(DownloadTask task);

    void onError(DownloadTask task);

    void onCancelled(DownloadTask task);

    void onPostResult(PluginUpgradeTask task, boolean successful, String reason);
}
