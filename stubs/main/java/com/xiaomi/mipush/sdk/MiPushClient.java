package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK, which no registry serves: only the members the project calls.
 * There is no Xiaomi push service here: registration stays pending (no regId), and messages reach a
 * PushMessageReceiver only as intents that carry them (see PushMessageReceiver).
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static String appId;
    private static String regId;
    private static boolean paused;
    private static String alias;

    /** Asks for registration; without the Xiaomi service no regId is ever given. */
    public static void registerPush(Context context, String pushAppId, String pushAppKey) {
        appId = pushAppId;
    }

    public static void unregisterPush(Context context) {
        appId = null;
        regId = null;
    }

    /** The registration id, or null while not registered. */
    public static String getRegId(Context context) {
        return regId;
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }

    /**
     * Binds an alias (a name the push server can target instead of the regId); kept here, as there
     * is no Xiaomi service to send it to.
     */
    public static void setAlias(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    public static boolean isPaused() {
        return paused;
    }

    /** Hours in which pushes are shown; kept only. */
    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
    }
}
