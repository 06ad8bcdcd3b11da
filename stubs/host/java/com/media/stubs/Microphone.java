package com.media.stubs;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host stand-in for the device's microphone (Robolectric's AudioRecord reads its PCM from here):
 * 16-bit PCM in real time (a read waits as long as its samples last), a voice of 300 Hz tone
 * bursts: soundMs of sound, then silenceMs of silence, again and again.
 */
public final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private final int sampleRate;
    private final int channels;
    private final long soundMs;
    private final long silenceMs;
    private long frame;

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
        long period = soundMs + silenceMs;
        for (int i = 0; i < frames; i++, frame++) {
            long ms = frame * 1000 / sampleRate;
            short value = 0;
            if (ms % period < soundMs) {
                value = (short) (8000 * Math.sin(2 * Math.PI * 300 * frame / sampleRate));
            }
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
}
