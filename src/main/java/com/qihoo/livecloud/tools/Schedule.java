package com.qihoo.livecloud.tools;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live stream scheduling: a stream name (sn) that is not itself a play address is resolved by the
 * schedule server into the address to play. The request runs on its own thread and the answer
 * goes to the ScheduleCallBack (4 with the addresses, 5 on failure); scheduleDestroy drops a
 * pending request.
 */
public final class Schedule {
    private static final String TAG = "Schedule";
    private static final Map<String, Thread> sPending = new ConcurrentHashMap<>();

    private Schedule() {
    }

    /** A stream name needs scheduling unless it is already an address (a URL or a file). */
    public static boolean scheduleIsNecessary(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        return !sn.contains("://") && !sn.startsWith("/");
    }

    public static void scheduleDoscheduling(final String sid, final String scheduleUrl, final int delaySecond,
                                            String reserved, String uid, int type, int protocol, String cid,
                                            String mid, final String sign, final String encodeType,
                                            final String resolution, final String streamType,
                                            final ScheduleCallBack callback) {
        if (sid == null || callback == null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ServerAddrs addrs = null;
                int error = 0;
                try {
                    if (delaySecond > 0) {
                        Thread.sleep(delaySecond * 1000L);
                    }
                    String url = scheduleUrl + (scheduleUrl.contains("?") ? "&" : "?")
                            + "sid=" + UrlSafeEncode.encode(sid)
                            + "&sign=" + UrlSafeEncode.encode(sign)
                            + "&encode=" + UrlSafeEncode.encode(encodeType)
                            + "&resolution=" + UrlSafeEncode.encode(resolution)
                            + "&stream=" + UrlSafeEncode.encode(streamType);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            addrs = ServerAddrs.fromJson(read(conn.getInputStream()));
                        } else {
                            error = conn.getResponseCode();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    Logger.w(TAG, "schedule failed: " + e);
                    error = -1;
                }
                if (sPending.remove(sid) == null) {
                    return;
                }
                if (addrs != null) {
                    callback.scheduleState(4, 0, sid, addrs);
                } else {
                    callback.scheduleState(5, error, sid, null);
                }
            }
        }, "schedule-" + sid);
        sPending.put(sid, t);
        t.setDaemon(true);
        t.start();
    }

    public static void scheduleDestroy(String sid) {
        Thread t = sid == null ? null : sPending.remove(sid);
        if (t != null) {
            t.interrupt();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
