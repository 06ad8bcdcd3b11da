package com.qihoo.qmev3.deferred;

/**
 * A step that can be started later and followed by a callback on a chosen thread.
 */
public interface SuitableFuture<T> {
    SuitableFuture<T> thenOn(Schedule schedule, Callback2 func);

    void start(Object value);
}
