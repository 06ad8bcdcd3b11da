package com.media.editor.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs one after another on a worker thread (DispatchTask), optionally waiting for one to
 * finish (AwaitTask); RunTask runs a plain runnable in the same queue.
 */
public class TaskRunner {

    /** One queued piece of work; doneLatch opens when it has run. */
    public static class Job {
        final Runnable runnable;
        final CountDownLatch doneLatch = new CountDownLatch(1);

        Job(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    /** The single thread that runs the jobs in order. */
    public static class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        void process(Job job) {
            try {
                job.runnable.run();
            } finally {
                job.doneLatch.countDown();
            }
        }

        void execute(Runnable task) {
            executor.execute(task);
        }
    }

    private final Worker worker = new Worker();

    /** Queues runnable and returns at once. */
    public void post(Runnable runnable) {
        worker.execute(new DispatchTask(worker, new Job(runnable)));
    }

    /** Queues runnable and blocks the caller until it has run. */
    public void postAndWait(Runnable runnable) {
        Job job = new Job(runnable);
        worker.execute(new DispatchTask(worker, job));
        new AwaitTask(worker, job).run();
    }

    /** Runs runnable on the calling thread. */
    public void runHere(Runnable runnable) {
        new RunTask(worker, runnable).run();
    }
}
