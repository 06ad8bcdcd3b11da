package com.ak.base.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.utils.IdGenerator), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class IdGenerator {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    public static long next() {
        return NEXT.incrementAndGet();
    }
}
