package com.qihoo.qmev3.deferred;

/**
 * Entry point that builds the first step of a promise chain.
 */
public final class Deferred {
    private Deferred() {
    }

    public static <T> Promise<T> run(Schedule schedule, Callback2 func) {
        return Promise.create(schedule, func);
    }
}
