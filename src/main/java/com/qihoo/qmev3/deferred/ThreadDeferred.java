/*
 * Deferred variant that runs value, success and error callbacks each on a newly started thread,
 * wrapped in Thread*Task runnables. UI notification is refused with a RuntimeException, and
 * scheduleException stays inline as inherited from SyncDeferred.
 */
package com.qihoo.qmev3.deferred;

class ThreadDeferred<T> extends SyncDeferred<T> {
    public ThreadDeferred(Promise<T> promise) {
        super(promise);
    }

    @Override
    protected void scheduleNotify(Promise<T> next, Callback2<T> func) {
        startThread(new ThreadNotifyTask<T>(this, next, func));
    }

    @Override
    protected void notifyUi(Promise<T> next, Callback2<T> func) {
        throw new RuntimeException("notify must be called in UI thread");
    }

    @Override
    protected void notifyUiNow(Promise<T> next, Callback2<T> func) {
        throw new RuntimeException("notify must be called in UI thread");
    }

    @Override
    protected void scheduleSuccess(Promise<T> next, Callback2<T> func) {
        startThread(new ThreadSuccessTask<T>(this, next, func));
    }

    @Override
    protected void scheduleError(Promise<T> next, Callback2<Throwable> func) {
        startThread(new ThreadErrorTask<T>(this, next, func));
    }

    private void startThread(Runnable runnable) {
        // One new thread per callback with no pool; the scheduling caller does not wait for the
        // callback.
        new Thread(runnable).start();
    }
}
