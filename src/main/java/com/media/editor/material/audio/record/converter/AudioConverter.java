package com.media.editor.material.audio.record.converter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes the voice-over files: raw 16-bit mono PCM at 16 kHz to WAV, and several such WAV takes
 * into one WAV (their data chunks joined in order).
 */
public class AudioConverter {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;
    private static final int HEADER_SIZE = 44;

    public void pcmToWav(String pcmPath, String wavPath) throws IOException {
        File pcm = new File(pcmPath);
        long dataLength = pcm.exists() ? pcm.length() : 0;
        File wav = new File(wavPath);
        if (wav.getParentFile() != null) {
            wav.getParentFile().mkdirs();
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcm));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wav))) {
            writeHeader(out, dataLength);
            copy(in, out, dataLength);
        }
    }

    public void mergeWavFiles(List<String> paths, String outPath) throws IOException {
        long total = 0;
        for (String path : paths) {
            total += dataLength(path);
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
            writeHeader(os, total);
            for (String path : paths) {
                long length = dataLength(path);
                try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                    skipFully(in, HEADER_SIZE);
                    copy(in, os, length);
                }
            }
        }
    }

    private static long dataLength(String path) {
        File file = new File(path);
        return file.exists() ? Math.max(0, file.length() - HEADER_SIZE) : 0;
    }

    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[8192];
        long left = length;
        while (left > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            left -= n;
        }
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    return;
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    private static void writeHeader(OutputStream out, long dataLength) throws IOException {
        long byteRate = (long) SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[HEADER_SIZE];
        putString(h, 0, "RIFF");
        putInt(h, 4, dataLength + 36);
        putString(h, 8, "WAVE");
        putString(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, CHANNELS * BITS / 8);
        putShort(h, 34, BITS);
        putString(h, 36, "data");
        putInt(h, 40, dataLength);
        out.write(h);
    }

    private static void putString(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, long v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
        b[off + 2] = (byte) ((v >> 16) & 0xff);
        b[off + 3] = (byte) ((v >> 24) & 0xff);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
    }
}
