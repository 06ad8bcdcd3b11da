/*
 * Single-method callback used by the deferred tasks; run receives a result of type T.
 */
package com.qihoo.qmev3.deferred;

/**
 * 回调函数
 */
public abstract class Callback2<T> {
    abstract public void run(T result);
}
