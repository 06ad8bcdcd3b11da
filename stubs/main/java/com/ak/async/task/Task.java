package com.ak.async.task;

import java.util.concurrent.Callable;

/**
 * Stand-in for the torch ad SDK core (com.ak.async.task.Task), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** Runs the callable at once on the calling thread. */
    public static <T> Task<T> call(Callable<T> callable) {
        try {
            return new Task<>(callable.call(), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        try {
            return new Task<>(continuation.then(this), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
