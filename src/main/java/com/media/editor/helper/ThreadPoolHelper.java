/*
 * Process-wide holder of a cached thread pool, created lazily on the first getInstance call, plus
 * a helper that runs a UiCallback on an Activity's UI thread.
 */
package com.media.editor.helper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelper {
    private ExecutorService executor;
    private static volatile ThreadPoolHelper instance;

    public static ThreadPoolHelper getInstance() {
        // Double-checked locking: the volatile field lets the second check see a fully built
        // instance, so only one pool is ever created.
        if (instance == null) {
            synchronized (ThreadPoolHelper.class) {
                if (instance == null) {
                    instance = new ThreadPoolHelper();
                }
            }
        }
        return instance;
    }


    private ThreadPoolHelper() {

        executor = Executors.newCachedThreadPool();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * 在主线程中执行回调
     */
    public static void runOnUi(Activity activity, UiCallback ac) {
        // A null activity drops the callback without running it.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new UiCallbackRunner(ac));
    }

    public interface UiCallback {
        void onDone();
    }

}
