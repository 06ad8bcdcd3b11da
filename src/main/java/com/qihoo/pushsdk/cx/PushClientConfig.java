package com.qihoo.pushsdk.cx;

/**
 * The push client's settings set by the app at start: the Xiaomi app id and key (when empty the
 * channel reads MIPUSH_APPID / MIPUSH_APPKEY from the manifest) and whether clicks follow the
 * new quick-start rules (mi_notify_effect read from the message).
 */
public final class PushClientConfig {

    private static volatile String miuiAppId = "";
    private static volatile String miuiAppKey = "";
    private static volatile boolean supportNewQs = false;

    private PushClientConfig() {
    }

    public static String getMiuiAppId() {
        return miuiAppId;
    }

    public static void setMiuiAppId(String appId) {
        miuiAppId = appId == null ? "" : appId;
    }

    public static String getMiuiAppKey() {
        return miuiAppKey;
    }

    public static void setMiuiAppKey(String appKey) {
        miuiAppKey = appKey == null ? "" : appKey;
    }

    public static boolean isSupportNewQs() {
        return supportNewQs;
    }

    public static void setSupportNewQs(boolean support) {
        supportNewQs = support;
    }
}
