package com.media.stubs;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host stand-in for the native playback proxy behind net.renrira.videocloud.LocalServer
 * (liblocalserver). No proxy runs on the host: a play url is handed back as given, so the player
 * reads the source directly. The stand-in keeps what the Java side sets (cache dir, cache size,
 * precache requests, persisted copies) and answers the size queries from the files on disk.
 */
@Implements(className = "net.renrira.videocloud.LocalServer", isInAndroidSdk = false)
public class ShadowLocalServer {
    private static volatile String sCacheDir;
    private static volatile int sCacheSize;
    private static volatile int sLogLevel;
    private static volatile boolean sNetworkEnabled = true;
    private static volatile boolean sPrecacheEnabled = true;
    /** net.renrira.videocloud.LocalServer.CachePersistenceCallback, called by reflection. */
    private static volatile Object sPersistenceCallback;
    /** rid -> url of the precache requests not cancelled */
    private static final Map<String, String> sPrecache = new ConcurrentHashMap<>();
    /** rid -> target path of the persisted copies */
    private static final Map<String, String> sPersisted = new ConcurrentHashMap<>();

    static void reset() {
        sCacheDir = null;
        sCacheSize = 0;
        sLogLevel = 0;
        sNetworkEnabled = true;
        sPrecacheEnabled = true;
        sPersistenceCallback = null;
        sPrecache.clear();
        sPersisted.clear();
    }

    public static Map<String, String> precacheRequests() {
        return sPrecache;
    }

    @Implementation
    protected static void Initialize(String path, String key, String sign, Map<String, Object> settings) {
        sCacheDir = path;
        if (path != null) {
            new File(path).mkdirs();
        }
    }

    @Implementation
    protected static void Destroy() {
        sPrecache.clear();
    }

    @Implementation
    protected static String GetPlayUrl(String rid, String url) {
        return url;
    }

    @Implementation
    protected static int DoPrecache(String rid, String url, int maxCacheSize) {
        if (!sNetworkEnabled || !sPrecacheEnabled) {
            return -1;
        }
        sPrecache.put(rid, url);
        return 0;
    }

    @Implementation
    protected static int CancelPrecache(String rid) {
        return sPrecache.remove(rid) != null ? 0 : -1;
    }

    @Implementation
    protected static void ClearCache() {
        sPrecache.clear();
    }

    @Implementation
    protected static void ClearDNSCache() {
        // the host resolves names itself
    }

    @Implementation
    protected static void SetLogLevel(int level) {
        sLogLevel = level;
    }

    @Implementation
    protected static void SetCacheSize(int size) {
        sCacheSize = size;
    }

    @Implementation
    protected static void EnableNetwork(int enable) {
        sNetworkEnabled = enable != 0;
    }

    @Implementation
    protected static void EnablePrecache(int enable) {
        sPrecacheEnabled = enable != 0;
    }

    /** Answers the size of a local url's file; remote urls are not cached on the host. */
    @Implementation
    protected static long GetFileAvailedSize(String rid, String url, long seconds) {
        File f = localFile(url);
        return f != null ? f.length() : 0;
    }

    /** Answers the cached and total size of a local url's file; remote urls have nothing cached on the host. */
    @Implementation
    protected static int GetFileCachedSize(String rid, String url,
            @ClassName("net.renrira.videocloud.LocalServer$CachedSize") Object cachedSize) {
        File f = localFile(url);
        if (f == null || cachedSize == null) {
            return -1;
        }
        try {
            cachedSize.getClass().getField("cachedSize").setLong(cachedSize, f.length());
            cachedSize.getClass().getField("totalSize").setLong(cachedSize, f.length());
        } catch (ReflectiveOperationException e) {
            return -1;
        }
        return 0;
    }

    @Implementation
    protected static void SetCachePersistenceCB(
            @ClassName("net.renrira.videocloud.LocalServer$CachePersistenceCallback") Object callback) {
        sPersistenceCallback = callback;
    }

    /**
     * Copies the resource to path on a worker thread (file:// and plain paths from disk, http(s)
     * through URLConnection), reporting start, progress and the result to the persistence callback.
     */
    @Implementation
    protected static int CachePersistence(final String rid, final String url, final String path, int addition) {
        if (rid == null || url == null || path == null) {
            return -1;
        }
        sPersisted.put(rid, path);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                persist(rid, url, path);
            }
        }, "LocalServerPersist-" + rid);
        t.setDaemon(true);
        t.start();
        return 0;
    }

    private static void persist(String rid, String url, String path) {
        Object cb = sPersistenceCallback;
        call(cb, "onStart", new Class<?>[]{String.class}, rid);
        File target = new File(path);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        long done = 0;
        long begin = System.currentTimeMillis();
        try {
            File local = localFile(url);
            java.net.URLConnection conn = local != null ? null : new java.net.URL(url).openConnection();
            long total = local != null ? local.length() : conn.getContentLengthLong();
            try (java.io.InputStream in = local != null ? new java.io.FileInputStream(local) : conn.getInputStream();
                 java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (!sPersisted.containsKey(rid)) {
                        throw new java.io.IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    double seconds = Math.max(1, System.currentTimeMillis() - begin) / 1000.0;
                    call(cb, "onProgress", new Class<?>[]{String.class, long.class, long.class, double.class},
                            rid, done, total > 0 ? total : done, done / seconds);
                }
            }
            call(cb, "onSuccess", new Class<?>[]{String.class}, rid);
        } catch (Exception e) {
            target.delete();
            // -2 is LocalServer.E_FILE_IO_FAILED
            call(cb, "onFailed", new Class<?>[]{String.class, int.class, String.class}, rid, -2, String.valueOf(e.getMessage()));
        }
    }

    @Implementation
    protected static int CancelCachePersistence(String rid, int style) {
        return sPersisted.remove(rid) != null ? 0 : -1;
    }

    @Implementation
    protected static int PauseCachePersistence(String rid, int style) {
        return sPersisted.containsKey(rid) ? 0 : -1;
    }

    private static void call(Object target, String method, Class<?>[] types, Object... args) {
        if (target == null) {
            return;
        }
        try {
            java.lang.reflect.Method m = target.getClass().getMethod(method, types);
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (ReflectiveOperationException ignore) {
            // the callback does not take this event
        }
    }

    private static File localFile(String url) {
        if (url == null) {
            return null;
        }
        String p = url.startsWith("file://") ? url.substring(7) : url;
        File f = new File(p);
        return f.isFile() ? f : null;
    }
}
