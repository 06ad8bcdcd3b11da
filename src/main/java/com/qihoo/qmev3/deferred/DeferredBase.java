package com.qihoo.qmev3.deferred;

/**
 * Delivers the outcome of one promise (its value or its error) to a following callback. The
 * subclass decides on which thread: SyncDeferred at once, ThreadDeferred on a new thread,
 * DispatcherDeferred through a Dispatcher. Before a callback runs, the promise it has to settle is
 * made the target (Promise.current()).
 */
abstract class DeferredBase<T> {
    private final Promise<T> promise;

    DeferredBase(Promise<T> promise) {
        this.promise = promise;
    }

    /** The deferred that runs callbacks where the schedule says. */
    static <T> DeferredBase<T> of(Schedule schedule, Promise<T> promise) {
        if (schedule == null) {
            schedule = Schedule.CURRENT;
        }
        switch (schedule) {
            case CURRENT:
            case SYNC_TASK:
                return new SyncDeferred<T>(promise);
            case NEW_THREAD:
                return new ThreadDeferred<T>(promise);
            case UI:
                return new DispatcherDeferred<T>(promise, Dispatcher.ui());
            case QME_TASK:
                return new DispatcherDeferred<T>(promise, Dispatcher.qmeTask());
            default:
                return new DispatcherDeferred<T>(promise, Dispatcher.background());
        }
    }

    protected T getValue() {
        return promise.getValue();
    }

    protected boolean isSuccess() {
        return promise.getError() == null;
    }

    protected Throwable getThrowable() {
        return promise.getError();
    }

    protected Exception getException() {
        Throwable t = promise.getError();
        if (t == null || t instanceof Exception) {
            return (Exception) t;
        }
        return new RuntimeException(t);
    }

    /** A callback failed: the promise it had to settle fails with the error. */
    protected void fail(Throwable err) {
        Promise<Object> target = Promise.current();
        if (target != null && target != promise) {
            target.reject(err);
        } else {
            promise.reject(err);
        }
    }

    /** Runs func with the value, for the runnables of the thread-changing subclasses. */
    final void runNotify(Promise<T> next, Callback2<T> func, boolean onlyOnSuccess) {
        if (onlyOnSuccess && !isSuccess()) {
            return;
        }
        try {
            Promise.setTarget(next);
            func.run(getValue());
        } catch (Exception err) {
            fail(err);
        }
    }

    final void runError(Promise<T> next, Callback2<Throwable> func) {
        if (!isSuccess()) {
            try {
                Promise.setTarget(next);
                func.run(getThrowable());
            } catch (Exception err) {
                fail(err);
            }
        }
    }

    protected abstract void scheduleNotify(Promise<T> next, Callback2<T> func);

    protected abstract void scheduleSuccess(Promise<T> next, Callback2<T> func);

    protected abstract void scheduleError(Promise<T> next, Callback2<Throwable> func);

    protected abstract void scheduleException(Promise<T> next, Callback2<Exception> func);

    protected abstract void notifyUi(Promise<T> next, Callback2<T> func);

    protected abstract void notifyUiNow(Promise<T> next, Callback2<T> func);
}
