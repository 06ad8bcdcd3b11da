/*
 * Hands its job to the worker's process method on whichever thread runs this task.
 */
package com.media.editor.util;

class DispatchTask implements Runnable {

    final TaskRunner.Worker worker;
    final TaskRunner.Job job;

    DispatchTask(TaskRunner.Worker worker, TaskRunner.Job job) {
        this.worker = worker;
        this.job = job;
    }

    @Override
    public void run() {
        this.worker.process(this.job);
    }
}
