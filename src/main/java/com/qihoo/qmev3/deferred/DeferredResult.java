package com.qihoo.qmev3.deferred;

/**
 * Carries a value through a promise step when the value itself may be null or an array.
 */
public class DeferredResult {
    public Object value;
}
