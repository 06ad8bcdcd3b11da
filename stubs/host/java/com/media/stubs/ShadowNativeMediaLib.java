package com.media.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for the recorder's native helpers (com.qihoo.recorder.codec.NativeMediaLib): the
 * sonic time stretcher and the volume of a PCM block. A stream keeps the 16-bit PCM put into it
 * and hands it out at its speed: at 1 as given, at another speed every output frame is the input
 * frame at speed times its index (a plain resampler: the length changes by 1/speed, the pitch
 * with it). The volume is the mean amplitude of the block, 0..100.
 */
@Implements(className = "com.qihoo.recorder.codec.NativeMediaLib", isInAndroidSdk = false)
public class ShadowNativeMediaLib {

    private static final class Stream {
        final int channels;
        float speed = 1f;
        double position;
        final ByteArrayOutputStream input = new ByteArrayOutputStream();
        final ByteArrayOutputStream output = new ByteArrayOutputStream();

        Stream(int channels) {
            this.channels = Math.max(1, channels);
        }

        /** Moves the whole frames of input to output at the speed. */
        void process() {
            byte[] in = input.toByteArray();
            int frameBytes = 2 * channels;
            int frames = in.length / frameBytes;
            while (position < frames) {
                int from = (int) position * frameBytes;
                output.write(in, from, frameBytes);
                position += speed;
            }
            int used = Math.min(frames, (int) position);
            position -= used;
            input.reset();
            input.write(in, used * frameBytes, in.length - used * frameBytes);
        }
    }

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, Stream> streams = new ConcurrentHashMap<>();

    static void reset() {
        streams.clear();
    }

    @Implementation
    protected static long sonicInitNative(int sampleRate, int channels) {
        long id = ids.incrementAndGet();
        streams.put(id, new Stream(channels));
        return id;
    }

    @Implementation
    protected static void sonicSetSpeedNative(long stream, float speed) {
        Stream s = streams.get(stream);
        if (s != null && speed > 0) {
            s.speed = speed;
        }
    }

    @Implementation
    protected static void sonicSetRateNative(long stream, float rate) {
    }

    @Implementation
    protected static void sonicSetPitchNative(long stream, float pitch) {
    }

    @Implementation
    protected static int sonicPutBytesNative(long stream, byte[] buffer, int length) {
        Stream s = streams.get(stream);
        if (s == null || buffer == null || length <= 0) {
            return 0;
        }
        synchronized (s) {
            s.input.write(buffer, 0, Math.min(length, buffer.length));
            s.process();
        }
        return 1;
    }

    @Implementation
    protected static int sonicAvailableBytesNative(long stream) {
        Stream s = streams.get(stream);
        if (s == null) {
            return 0;
        }
        synchronized (s) {
            return s.output.size();
        }
    }

    @Implementation
    protected static int sonicReceiveBytesNative(long stream, byte[] buffer, int length) {
        Stream s = streams.get(stream);
        if (s == null || buffer == null) {
            return 0;
        }
        synchronized (s) {
            byte[] out = s.output.toByteArray();
            int n = Math.min(Math.min(length, buffer.length), out.length);
            System.arraycopy(out, 0, buffer, 0, n);
            s.output.reset();
            s.output.write(out, n, out.length - n);
            return n;
        }
    }

    @Implementation
    protected static void sonicCloseNative(long stream) {
        streams.remove(stream);
    }

    @Implementation
    protected static int calcAudioVolumeNative(byte[] data, int length) {
        if (data == null || length < 2) {
            return 0;
        }
        long sum = 0;
        int samples = Math.min(length, data.length) / 2;
        for (int i = 0; i < samples; i++) {
            sum += Math.abs((short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8)));
        }
        return (int) (sum * 100 / (samples * 32768L));
    }
}
