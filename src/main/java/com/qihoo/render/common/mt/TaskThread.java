package com.qihoo.render.common.mt;

import com.qihoo.recorder.log.Logger2;

/**
 * A background thread that runs its task over and over (MTImageManager's decode queue: each run
 * decodes at most one queued image) until stopThread. Idle runs are spaced by a short sleep.
 * Methods return 0, or -19 when there is no task / -16 when the thread is already running.
 */
public class TaskThread {

    private static final String TAG = "TaskThread";
    private static final long IDLE_SLEEP_MS = 2L;

    private Runnable task;
    private Thread thread;
    private volatile boolean running;

    public int setTask(Runnable task) {
        if (task == null) {
            return -19;
        }
        this.task = task;
        return 0;
    }

    public int startThread() {
        if (task == null) {
            return -19;
        }
        if (thread != null && thread.isAlive()) {
            return -16;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        Logger2.error(TAG, "task failed: " + t);
                    }
                    try {
                        Thread.sleep(IDLE_SLEEP_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, TAG);
        thread.start();
        return 0;
    }

    /** Asks the loop to end and waits for the current run to finish. */
    public void stopThread() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            if (thread != Thread.currentThread()) {
                try {
                    thread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void release() {
        stopThread();
        thread = null;
        task = null;
    }
}
