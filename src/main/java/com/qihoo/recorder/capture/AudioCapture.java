package com.qihoo.recorder.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.qihoo.recorder.log.Logger2;

/**
 * The microphone: PCM at the given rate, channels and bits per sample, read on its own thread
 * and handed to the RecorderApi block by block. A read error is reported once as length <= 0.
 */
public class AudioCapture {
    private static final String TAG = "AudioCapture";

    /** Receives the PCM blocks (on the capture thread). */
    public interface RecorderApi {
        void onAudioData(byte[] data, int len);
    }

    private int sampleRate = 44100;
    private int channels = 1;
    private int bitsPerSample = 16;
    private AudioRecord record;
    private Thread thread;
    private volatile boolean running;

    public void setParams(int sampleRate, int channels, int bitsPerSample) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
    }

    /** Starts capturing; throws when the microphone can't be opened. */
    public void start(final RecorderApi api) {
        if (running) {
            return;
        }
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
        // About 40 ms per block, at least the device's minimum.
        final int blockSize = Math.max(minSize, sampleRate * channels * (bitsPerSample / 8) / 25);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encoding, blockSize * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            record = null;
            throw new IllegalStateException("microphone not available");
        }
        record.startRecording();
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[blockSize];
                while (running) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (api != null) {
                        api.onAudioData(buffer, n);
                    }
                    if (n <= 0) {
                        Logger2.error(TAG, "read failed: " + n);
                        break;
                    }
                }
            }
        }, TAG);
        thread.start();
    }

    /** Stops capturing and frees the microphone. */
    public void release() {
        running = false;
        if (thread != null) {
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            record = null;
        }
    }
}
