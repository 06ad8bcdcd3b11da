package com.qihoo.qmev3.deferred;

/**
 * 延迟任务: one step of a promise chain. then/thenOn add the following step, done/fail the handlers
 * of the chain's success or failure; resolve/execute/start start the chain (or, inside a running
 * step, hand on its result), reject fails it.
 */
public interface DeferredTask<T> extends SuitableFuture<T>, DeferredChain {
    DeferredTask<T> then(Callback2 func);

    DeferredTask<T> then(Schedule schedule, Callback2 func);

    DeferredTask<T> done(Schedule schedule, Callback2 func);

    /** A done handler on the current thread when given a callback, else resolves with the value. */
    DeferredTask<T> done(Object callbackOrValue);

    DeferredTask<T> fail(Schedule schedule, Callback2 func);

    void execute(Object value);

    void reject(Throwable error);

    /**
     * Listens to every value the task is resolved with (a task resolved again and again, like the
     * player's position events, calls func each time), on the UI thread.
     */
    default DeferredTask<T> subscribe(Callback2 func) {
        return done(Schedule.UI, func);
    }
}
