package com.ak.async.task;

/**
 * Stand-in for the torch ad SDK core (com.ak.async.task.Continuation), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
