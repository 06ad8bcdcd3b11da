package com.qihoo.qmev3.deferred;

/**
 * Byte buffers delivered by the wave loader steps.
 */
public final class BufferUtils {
    private BufferUtils() {
    }

    public static byte[] toBytes(Object value) {
        return DeferredUtils.unwrap(value);
    }

    /** Copies src into the start of dst, as many bytes as both hold. */
    public static void copyInto(byte[] dst, byte[] src) {
        if (dst == null || src == null) {
            return;
        }
        System.arraycopy(src, 0, dst, 0, Math.min(dst.length, src.length));
    }
}
