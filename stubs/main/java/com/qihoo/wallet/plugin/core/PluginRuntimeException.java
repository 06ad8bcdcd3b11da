package com.qihoo.wallet.plugin.core;

/**
 * Stand-in for the wallet plugin framework core (downloads, installs and loads the wallet/credit
 * plugin APK), which no registry serves: only the members the project calls. There is no plugin
 * server here, so no plugin is ever installed and an upgrade check ends in a network error.
 */
public class PluginRuntimeException extends RuntimeException {
    public PluginRuntimeException(String message) {
        super(message);
    }

    public PluginRuntimeException(Throwable cause) {
        super(cause);
    }
}
