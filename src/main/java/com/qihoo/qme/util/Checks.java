package com.qihoo.qme.util;

/**
 * 断言与参数检查 of the editing tools: a failed condition throws with the given message.
 */
public final class Checks {
    private Checks() {
    }

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void isTrue(boolean condition, String message) {
        assertTrue(condition, message);
    }

    public static <T> T notNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        return notNull(value, message);
    }
}
