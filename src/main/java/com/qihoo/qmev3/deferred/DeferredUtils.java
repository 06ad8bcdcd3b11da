package com.qihoo.qmev3.deferred;

/**
 * Helpers for the values handed through promise steps.
 */
public final class DeferredUtils {
    private DeferredUtils() {
    }

    /** The bytes that a step delivered, wrapped in a DeferredResult or not; null if none. */
    public static byte[] unwrap(Object value) {
        if (value instanceof DeferredResult) {
            value = ((DeferredResult) value).value;
        }
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /**
     * Writes the delivered bytes over the start of the buffer (as far as both reach) and returns the
     * buffer; without a buffer the delivered bytes are returned.
     */
    public static byte[] combine(byte[] buffer, byte[] delivered) {
        if (buffer == null) {
            return delivered;
        }
        BufferUtils.copyInto(buffer, delivered);
        return buffer;
    }
}
