package com.qihoo.livecloud.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that needs the tools library: it waits here until the library is loaded
 * (SoLoadTool.verifyLibrary), then runAll runs it once, in the order it was added.
 * Work added after the library is loaded runs at once.
 */
public final class RunnableManager {

    private static final RunnableManager INSTANCE = new RunnableManager();

    private final List<Runnable> pending = new ArrayList<>();

    private RunnableManager() {
    }

    public static RunnableManager getInstance() {
        return INSTANCE;
    }

    /** Runs the work now when the library is loaded, else keeps it for runAll. */
    public void add(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        boolean loaded;
        synchronized (pending) {
            loaded = SoLoadTool.isSoLoaded();
            if (!loaded) {
                pending.add(runnable);
            }
        }
        if (loaded) {
            runnable.run();
        }
    }

    /** Runs and forgets every waiting piece of work. */
    public void runAll() {
        List<Runnable> toRun;
        synchronized (pending) {
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            try {
                r.run();
            } catch (RuntimeException e) {
                Logger.e("RunnableManager", "pending work failed: " + e);
            }
        }
    }

    /** How many pieces of work are waiting. */
    public int size() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
