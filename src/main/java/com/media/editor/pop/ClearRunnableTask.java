/*
 * Runnable that calls the given manager's clearPopsAnimated; scheduleClear posts it on the
 * main-thread handler.
 */
package com.media.editor.pop;

class ClearRunnableTask implements Runnable {
    final EditPopManager manager;

    ClearRunnableTask(EditPopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.clearPopsAnimated();
    }
}
