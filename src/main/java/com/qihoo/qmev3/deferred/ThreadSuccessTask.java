package com.qihoo.qmev3.deferred;

/**
 * Runs a promise callback with the delivered value on the thread of the ThreadDeferred, only when the promise succeeded.
 */
class ThreadSuccessTask<T> implements Runnable {
    final ThreadDeferred<T> deferred;
    final Promise<T> next;
    final Callback2<T> func;

    ThreadSuccessTask(ThreadDeferred<T> deferred, Promise<T> next, Callback2<T> func) {
        this.deferred = deferred;
        this.next = next;
        this.func = func;
    }

    @Override
    public void run() {
        deferred.runNotify(next, func, true);
    }
}
