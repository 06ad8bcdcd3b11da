package com.audiocap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the SoundTouch JNI wrapper (com.audiocap.NativeSoundTouch, not served by any
 * registry). It changes the tempo of 16-bit mono PCM by resampling with linear interpolation:
 * the output lasts 1 / (1 + change / 100) of the input. Unlike SoundTouch the pitch moves with
 * the tempo. Samples put in with shiftingPitch are taken out with receiveSamples.
 */
public class NativeSoundTouch {
    private static NativeSoundTouch instance;

    private float tempo = 1.0f;
    /** Read position in input samples, carried across calls so chunks join without gaps. */
    private double position;
    private short[] input = new short[0];
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    public static synchronized NativeSoundTouch getInstance() {
        if (instance == null) {
            instance = new NativeSoundTouch();
        }
        return instance;
    }

    /** Tempo change in percent, e.g. +100 plays twice as fast. */
    public synchronized void setTempoChange(float changePercent) {
        tempo = Math.max(0.1f, 1.0f + changePercent / 100.0f);
    }

    /** Puts length bytes of 16-bit little-endian mono PCM from data[offset]. */
    public synchronized void shiftingPitch(byte[] data, int offset, int length) {
        int count = length / 2;
        short[] joined = new short[input.length + count];
        System.arraycopy(input, 0, joined, 0, input.length);
        for (int i = 0; i < count; i++) {
            int lo = data[offset + 2 * i] & 0xff;
            int hi = data[offset + 2 * i + 1];
            joined[input.length + i] = (short) ((hi << 8) | lo);
        }
        input = joined;
        // Resample while two neighbours are at hand.
        while (position + 1 < input.length) {
            int i = (int) position;
            double frac = position - i;
            int sample = (int) Math.round(input[i] * (1 - frac) + input[i + 1] * frac);
            output.write(sample & 0xff);
            output.write((sample >> 8) & 0xff);
            position += tempo;
        }
        // Keep only the samples still needed.
        int used = Math.min((int) position, input.length);
        short[] rest = new short[input.length - used];
        System.arraycopy(input, used, rest, 0, rest.length);
        input = rest;
        position -= used;
    }

    /** Moves up to maxBytes of output into out; returns the number of samples moved (0: none). */
    public synchronized int receiveSamples(byte[] out, int maxBytes) {
        byte[] ready = output.toByteArray();
        int bytes = Math.min(Math.min(maxBytes, out.length), ready.length) / 2 * 2;
        if (bytes == 0) {
            return 0;
        }
        System.arraycopy(ready, 0, out, 0, bytes);
        output.reset();
        output.write(ready, bytes, ready.length - bytes);
        return bytes / 2;
    }
}
