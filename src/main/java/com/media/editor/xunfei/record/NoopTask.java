/*
 * Runnable that keeps a TaskOwner reference; its run body is empty.
 */
package com.media.editor.xunfei.record;

class NoopTask implements Runnable {
    final TaskOwner owner;

    NoopTask(TaskOwner owner) {
        this.owner = owner;
    }

    public void run() {
    }
}
