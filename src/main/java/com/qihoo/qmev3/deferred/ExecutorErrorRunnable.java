package com.qihoo.qmev3.deferred;

/**
 * Runs a promise's error callback on the thread of the DispatcherDeferred, only when the promise failed.
 */
class ExecutorErrorRunnable<T> implements Runnable {
    final DispatcherDeferred<T> deferred;
    final Promise<T> next;
    final Callback2<Throwable> func;

    ExecutorErrorRunnable(DispatcherDeferred<T> deferred, Promise<T> next, Callback2<Throwable> func) {
        this.deferred = deferred;
        this.next = next;
        this.func = func;
    }

    @Override
    public void run() {
        deferred.runError(next, func);
    }
}
