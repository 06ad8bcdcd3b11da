package com.qihoo.qmev3.deferred;

/**
 * Runs a promise callback with the delivered value on the thread of the DispatcherDeferred.
 */
class ExecutorRunnable<T> implements Runnable {
    final DispatcherDeferred<T> deferred;
    final Promise<T> next;
    final Callback2<T> func;

    ExecutorRunnable(DispatcherDeferred<T> deferred, Promise<T> next, Callback2<T> func) {
        this.deferred = deferred;
        this.next = next;
        this.func = func;
    }

    @Override
    public void run() {
        deferred.runNotify(next, func, false);
    }
}
