package com.ak.worker.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the torch ad SDK core (com.ak.worker.task.TaskRunner), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class TaskRunner {
    /** Runs the callback on the main thread. */
    public static final int MAIN_THREAD = 1;
    /** Runs the callback on the worker thread. */
    public static final int WORKER_THREAD = 0;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onResult(T result, Throwable error);
    }

    public static <T> Pending<T> submit(Callable<T> callable) {
        return new Pending<>(callable);
    }

    public static class Pending<T> {
        private final Callable<T> callable;

        Pending(Callable<T> callable) {
            this.callable = callable;
        }

        public void then(final Callback<T> callback, final int thread) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    T result = null;
                    Throwable error = null;
                    try {
                        result = callable.call();
                    } catch (Throwable t) {
                        error = t;
                    }
                    final T r = result;
                    final Throwable e = error;
                    if (thread == MAIN_THREAD) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(r, e);
                            }
                        });
                    } else {
                        callback.onResult(r, e);
                    }
                }
            });
        }
    }
}
