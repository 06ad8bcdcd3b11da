/*
 * Blocks the running thread until the job's doneLatch reaches zero; an interrupt ends the wait
 * silently.
 */
package com.media.editor.util;

class AwaitTask implements Runnable {

    final TaskRunner.Worker worker;
    final TaskRunner.Job job;

    AwaitTask(TaskRunner.Worker worker, TaskRunner.Job job) {
        this.worker = worker;
        this.job = job;
    }

    @Override
    public void run() {
        try {
            this.job.doneLatch.await();
        } catch (InterruptedException ignored) {

        }
    }
}
