package com.media.editor.material.audio;

/**
 * Work that a panel keeps until it may run (for example until its view exists): execute runs it
 * once, release drops it without running.
 */
class PendingTask {

    private Runnable task;

    PendingTask(Runnable task) {
        this.task = task;
    }

    void execute() {
        Runnable t = task;
        task = null;
        if (t != null) {
            t.run();
        }
    }

    void release() {
        task = null;
    }
}
