/*
 * Runs the wrapped Runnable directly on whichever thread executes this task, adding nothing around
 * it.
 */
package com.media.editor.util;

class RunTask implements Runnable {

    final TaskRunner.Worker worker;
    final Runnable runnable;

    RunTask(TaskRunner.Worker worker, Runnable runnable) {
        this.worker = worker;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.run();
    }
}
