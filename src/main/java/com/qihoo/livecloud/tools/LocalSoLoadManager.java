package com.qihoo.livecloud.tools;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * Loads the SDK's bundled native libraries (transcore, viewer, jplayer, ffmpeg …) once each, on a
 * worker thread or synchronously; a cancelled name is not loaded by a pending request.
 */
public final class LocalSoLoadManager {
    private static final String TAG = "LocalSoLoadManager";
    private static LocalSoLoadManager sInstance;

    private final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized LocalSoLoadManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalSoLoadManager();
        }
        return sInstance;
    }

    /** Loads a bundled library now; throws UnsatisfiedLinkError when it is not there. */
    public static void loadLibrary(String name) {
        if (!getInstance().loadSoSync(name)) {
            throw new UnsatisfiedLinkError("lib" + name + " not loaded");
        }
    }

    public boolean isLoaded(String name) {
        return loaded.contains(name);
    }

    public boolean loadSoSync(String name) {
        if (loaded.contains(name)) {
            return true;
        }
        cancelled.remove(name);
        if (SDKUtils.loadLibrary(Stats.getContext(), name)) {
            loaded.add(name);
            return true;
        }
        return false;
    }

    public void loadSo(final String... names) {
        for (final String name : names) {
            cancelled.remove(name);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled.contains(name)) {
                        loadSoSync(name);
                    }
                }
            });
        }
    }

    public void cancelLoadSo(String... names) {
        for (String name : names) {
            cancelled.add(name);
            Logger.d(TAG, "cancel load " + name);
        }
    }
}
