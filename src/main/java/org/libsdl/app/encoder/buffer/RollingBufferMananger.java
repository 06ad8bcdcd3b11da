package org.libsdl.app.encoder.buffer;

import java.nio.ByteBuffer;

/**
 * The PCM the engine plays while an export runs (16-bit, interleaved), kept in a ring until the
 * audio encoder reads it. When the ring is full the oldest bytes are dropped.
 */
public final class RollingBufferMananger {
    private static final int CAPACITY = 4 * 1024 * 1024;
    private static final RollingBufferMananger sInstance = new RollingBufferMananger();

    private final byte[] ring = new byte[CAPACITY];
    private int readPos;
    private int size;

    private RollingBufferMananger() {
    }

    public static RollingBufferMananger getInstance() {
        return sInstance;
    }

    public synchronized int getRollingBuffSize() {
        return size;
    }

    public synchronized void resetRollingBuffer() {
        readPos = 0;
        size = 0;
    }

    public synchronized void clear() {
        resetRollingBuffer();
    }

    public synchronized void putData(byte[] data, int length) {
        int n = Math.min(length, data.length);
        for (int i = 0; i < n; i++) {
            if (size == CAPACITY) {
                readPos = (readPos + 1) % CAPACITY;
                size--;
            }
            ring[(readPos + size) % CAPACITY] = data[i];
            size++;
        }
    }

    public void putData(short[] samples, int count) {
        int n = Math.min(count, samples.length);
        byte[] bytes = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            bytes[2 * i] = (byte) (samples[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }
        putData(bytes, bytes.length);
    }

    /** Moves up to maxLength bytes into the buffer; returns how many. */
    public synchronized long readData(ByteBuffer target, int maxLength) {
        int n = Math.min(Math.min(maxLength, target.remaining()), size);
        for (int i = 0; i < n; i++) {
            target.put(ring[readPos]);
            readPos = (readPos + 1) % CAPACITY;
        }
        size -= n;
        target.flip();
        return n;
    }
}
