package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues a page's job (e.g. loading a new captcha) to run next on the main thread.
 */
public class TaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<ScheduledTask> PENDING = new ArrayList<ScheduledTask>();

    public static ScheduledTask schedule(Context context, Runnable job) {
        ScheduledTask task = new ScheduledTask(job);
        synchronized (PENDING) {
            PENDING.add(task);
        }
        HANDLER.post(task);
        return task;
    }

    public static void cancel(Context context, ScheduledTask task) {
        if (task == null) {
            return;
        }
        task.cancelled = true;
        HANDLER.removeCallbacks(task);
        finished(task);
    }

    /** Drops every job not run yet. */
    public static void clear() {
        List<ScheduledTask> tasks;
        synchronized (PENDING) {
            tasks = new ArrayList<ScheduledTask>(PENDING);
            PENDING.clear();
        }
        for (ScheduledTask task : tasks) {
            task.cancelled = true;
            HANDLER.removeCallbacks(task);
        }
    }

    static void finished(ScheduledTask task) {
        synchronized (PENDING) {
            PENDING.remove(task);
        }
    }
}
