package com.media.stubs;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host stand-in for the device's microphone (Robolectric's AudioRecord reads its PCM from here):
 * 16-bit PCM in real time (a byte read waits as long as its samples last; a short read answers the
 * samples the clock has brought since the microphone started, waiting for them when blocking), a
 * voice of 300 Hz tone bursts: soundMs of sound, then silenceMs of silence, again and again.
 */
public final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private final int sampleRate;
    private final int channels;
    private final long soundMs;
    private final long silenceMs;
    private long frame;
    private final long started = System.nanoTime();

    private Microphone(AudioRecord record, long soundMs, long silenceMs) {
        this.sampleRate = record.getSampleRate();
        this.channels = Math.max(1, record.getChannelCount());
        this.soundMs = soundMs;
        this.silenceMs = silenceMs;
    }

    /** Every AudioRecord made from now on hears this voice; off() ends it. */
    public static void on(final long soundMs, final long silenceMs) {
        final Map<AudioRecord, Microphone> voices = new WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> {
            synchronized (voices) {
                Microphone voice = voices.get(record);
                if (voice == null) {
                    voice = new Microphone(record, soundMs, silenceMs);
                    voices.put(record, voice);
                }
                return voice;
            }
        });
    }

    public static void off() {
        ShadowAudioRecord.clearSource();
    }

    @Override
    public synchronized int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        int frames = sizeInBytes / (2 * channels);
        for (int i = 0; i < frames; i++, frame++) {
            short value = voice();
            for (int c = 0; c < channels; c++) {
                int at = offsetInBytes + (i * channels + c) * 2;
                audioData[at] = (byte) value;
                audioData[at + 1] = (byte) (value >> 8);
            }
        }
        try {
            Thread.sleep(Math.max(1, frames * 1000L / sampleRate));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        return frames * 2 * channels;
    }

    @Override
    public synchronized int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        int frames = sizeInShorts / channels;
        long due = (System.nanoTime() - started) / 1000 * sampleRate / 1000000 - frame;
        try {
            if (isBlocking && due < frames) {
                Thread.sleep((frames - due) * 1000L / sampleRate + 1);
            } else if (!isBlocking) {
                frames = (int) Math.max(0, Math.min(frames, due));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        for (int i = 0; i < frames; i++, frame++) {
            short value = voice();
            for (int c = 0; c < channels; c++) {
                audioData[offsetInShorts + i * channels + c] = value;
            }
        }
        return frames * channels;
    }

    /** The sample at the current frame: the tone during a burst, else silence. */
    private short voice() {
        if (frame * 1000 / sampleRate % (soundMs + silenceMs) >= soundMs) {
            return 0;
        }
        return (short) (8000 * Math.sin(2 * Math.PI * 300 * frame / sampleRate));
    }
}
