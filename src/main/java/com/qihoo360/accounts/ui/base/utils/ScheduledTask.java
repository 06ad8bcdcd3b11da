package com.qihoo360.accounts.ui.base.utils;

/**
 * A job TaskScheduler has queued on the main thread; TaskScheduler.cancel drops it if it has not run.
 */
public class ScheduledTask implements Runnable {
    final Runnable job;
    volatile boolean cancelled;

    ScheduledTask(Runnable job) {
        this.job = job;
    }

    @Override
    public void run() {
        TaskScheduler.finished(this);
        if (!cancelled) {
            job.run();
        }
    }
}
