package com.qihoo.qmev3.deferred;

/**
 * A built chain of steps; resolving it starts the first step with the value.
 */
public interface DeferredChain {
    void resolve(Object value);
}
