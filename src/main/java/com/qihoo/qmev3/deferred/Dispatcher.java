package com.qihoo.qmev3.deferred;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs promise callbacks on the thread a Schedule names: UI posts to the main looper, QME_TASK
 * runs on the single engine task thread (engine calls stay in order), the others on a shared
 * pool of background threads.
 */
public class Dispatcher {
    private static Dispatcher sUi;
    private static Dispatcher sQmeTask;
    private static Dispatcher sBackground;

    private final Executor executor;

    Dispatcher(Executor executor) {
        this.executor = executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Hands a value on as the result of the step that is running now. */
    public void release(Object value) {
        Promise<Object> target = Promise.current();
        if (target != null) {
            target.resolve(value);
        }
    }

    static synchronized Dispatcher ui() {
        if (sUi == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sUi = new Dispatcher(new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            });
        }
        return sUi;
    }

    static synchronized Dispatcher qmeTask() {
        if (sQmeTask == null) {
            sQmeTask = new Dispatcher(Executors.newSingleThreadExecutor(factory("qme-task")));
        }
        return sQmeTask;
    }

    static synchronized Dispatcher background() {
        if (sBackground == null) {
            ExecutorService pool = Executors.newCachedThreadPool(factory("deferred-bg"));
            sBackground = new Dispatcher(pool);
        }
        return sBackground;
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
