package com.qihoo.livecloud.tools;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Statistics of the livecloud SDK. A session (player, upload, plugin check …) is started with its
 * ids, collects the events notified for it and is stopped and destroyed; every event is written to
 * the "stats" log file (LogEntry), which the log upload sends. The app context, SDK version and
 * the signing keys of the upload service are held here for the other SDK parts.
 */
public final class Stats {
    private static final String TAG = "Stats";
    private static final String VERSION = "2.2.0.0";

    private static volatile Context sContext;
    private static volatile String sAk = "";
    private static volatile String sSk = "";
    private static final Map<String, Map<String, String>> sSessions = new ConcurrentHashMap<>();
    private static int sLogId = -1;

    private Stats() {
    }

    public static void init(Context context, String ak, String sk) {
        sContext = context == null ? null : context.getApplicationContext();
        sAk = ak == null ? "" : ak;
        sSk = sk == null ? "" : sk;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getVersion() {
        return VERSION;
    }

    private static volatile String sBid;

    /** The business id of the app (the SDK config's app id); the package name until it is set. */
    public static String getBid() {
        String bid = sBid;
        if (bid != null && !bid.isEmpty()) {
            return bid;
        }
        return sContext != null ? sContext.getPackageName() : "";
    }

    public static void setBid(String bid) {
        sBid = bid;
    }

    public static String getak() {
        return sAk;
    }

    public static String getsk() {
        return sSk;
    }

    /** The statistics run in Java here, nothing native has to be loaded. */
    public static boolean isSoLoaded() {
        return true;
    }

    /** Parameters every SDK request carries. */
    public static Map<String, String> getCommonUrlParam() {
        Map<String, String> p = new HashMap<>();
        p.put("sdk_ver", VERSION);
        p.put("os", "android");
        p.put("os_ver", String.valueOf(android.os.Build.VERSION.SDK_INT));
        p.put("model", String.valueOf(android.os.Build.MODEL));
        if (sContext != null) {
            p.put("pkg", sContext.getPackageName());
            p.put("net", NetUtil.getNetworkTypeName(sContext));
        }
        return p;
    }

    /** The cloud configuration is kept encrypted; this build holds no key for it. */
    public static String decryptConfig(byte[] data) {
        return null;
    }

    private static synchronized void record(String line) {
        if (sLogId < 0) {
            sLogId = LogEntry.createLogger("stats");
        }
        Logger.d(TAG, line);
        LogEntry.write(sLogId, 2, TAG, line);
    }

    public static boolean sessionStart(String sid, String uid, String cid, String net, String url, Map<String, ?> extra) {
        if (sid == null) {
            return false;
        }
        Map<String, String> s = new ConcurrentHashMap<>();
        put(s, "uid", uid);
        put(s, "cid", cid);
        put(s, "net", net);
        put(s, "url", url);
        if (extra != null) {
            for (Map.Entry<String, ?> e : extra.entrySet()) {
                put(s, e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        sSessions.put(sid, s);
        record("sessionStart sid=" + sid + " " + s);
        return true;
    }

    private static void put(Map<String, String> m, String k, String v) {
        if (k != null && v != null) {
            m.put(k, v);
        }
    }

    public static void sessionStop(String sid) {
        sessionStop(sid, null);
    }

    public static void sessionStop(String sid, Map<String, ?> extra) {
        record("sessionStop sid=" + sid + (extra != null ? " " + extra : "") + " " + (sid == null ? null : sSessions.get(sid)));
    }

    public static void sessionDestroy(String sid) {
        if (sid != null) {
            sSessions.remove(sid);
        }
    }

    public static void userForeground(String sid) {
        record("foreground sid=" + sid);
    }

    public static void userBackground(String sid) {
        record("background sid=" + sid);
    }

    public static void notifyAddExtParams(String sid, Map<String, String> params) {
        Map<String, String> s = sid == null ? null : sSessions.get(sid);
        if (s != null && params != null) {
            s.putAll(params);
        }
    }

    public static void notifyCommonStat(String sid, String event, int code, int value, Object detail) {
        record("stat sid=" + sid + " event=" + event + " code=" + code + " value=" + value + " detail=" + detail);
    }

    public static void notifyCommonStat(int sid, String event, int code, int value, Object detail) {
        notifyCommonStat(String.valueOf(sid), event, code, value, detail);
    }

    public static void notifyCpuGpuStatus(double cpu, double gpu) {
        record("cpu=" + cpu + " gpu=" + gpu);
    }

    public static void notifyWifiQuality(int level) {
        record("wifi level=" + level);
    }

    public static void notifyWithoutJni(String type, String event, String code, int value, Map<String, ?> params) {
        record(type + " " + event + " code=" + code + " value=" + value + " " + params);
    }

    public static void notifyWithJniOrAndroid(String type, String event, String code, int value, Object params) {
        record(type + " " + event + " code=" + code + " value=" + value + " " + params);
    }
}
