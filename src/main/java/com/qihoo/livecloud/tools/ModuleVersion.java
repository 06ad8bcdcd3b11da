package com.qihoo.livecloud.tools;

/**
 * Versions of the SDK modules in this build; a module that is not built in has none (null).
 */
public final class ModuleVersion {
    private ModuleVersion() {
    }

    public static String getToolsVersion() {
        return Stats.getVersion();
    }

    public static String getPlayerVersion() {
        return Stats.getVersion();
    }

    public static String getRecorderVersion() {
        return Stats.getVersion();
    }

    public static String getLocalServerVersion() {
        return net.renrira.videocloud.LocalServer.getVersion();
    }

    public static String getHostinVersion() {
        return null;
    }

    public static String getInteractVersion() {
        return null;
    }

    public static String getScreenCastVersion() {
        return null;
    }

    public static String getVideoEditorVersion() {
        return null;
    }
}
