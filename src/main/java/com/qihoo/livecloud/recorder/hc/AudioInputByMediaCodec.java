package com.qihoo.livecloud.recorder.hc;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.qihoo.livecloud.utils.PlayerLogger;

import java.nio.ByteBuffer;

/**
 * The sound of a player recording: the player's PCM (16 bit, SAMPLE_RATE, CHANNELS) is encoded to
 * AAC with MediaCodec and written into the recording's file (HCVideoEncoderCore). Frames are
 * stamped when they arrive (the video's clock, System.nanoTime), less the time spent paused;
 * while paused they are dropped.
 */
public class AudioInputByMediaCodec {
    private static final String TAG = "AudioInputByMediaCodec";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int BIT_RATE = 64000;
    private static final long TIMEOUT_US = 10000;

    private MediaCodec encoder;
    private HCVideoEncoderCore target;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private boolean paused;
    private long pauseStartNs;
    private long pausedNs;
    private boolean stopped;

    synchronized void setMuxerTarget(HCVideoEncoderCore target) {
        this.target = target;
    }

    public synchronized void pauseRecord() {
        if (!paused) {
            paused = true;
            pauseStartNs = System.nanoTime();
        }
    }

    public synchronized void resumeRecrod() {
        if (paused) {
            paused = false;
            pausedNs += System.nanoTime() - pauseStartNs;
        }
    }

    /**
     * One block of PCM: size bytes of buffer. timeStamp, sessionId and index describe the player's
     * frame; isOk 0 marks a frame the player could not decode (dropped).
     */
    public synchronized void muxerWriteData(ByteBuffer buffer, int size, long timeStamp, int sessionId, int index, int isOk) {
        if (stopped || paused || isOk == 0 || buffer == null || size <= 0) {
            return;
        }
        try {
            if (encoder == null) {
                MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", SAMPLE_RATE, CHANNELS);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, Math.max(size, 16 * 1024));
                encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
            }
            long ptsUs = (System.nanoTime() - pausedNs) / 1000;
            int offset = 0;
            while (offset < size) {
                int in = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (in < 0) {
                    drain();
                    continue;
                }
                ByteBuffer input = inputBuffer(in);
                input.clear();
                int n = Math.min(input.remaining(), size - offset);
                ByteBuffer slice = buffer.duplicate();
                slice.position(buffer.position() + offset);
                slice.limit(buffer.position() + offset + n);
                input.put(slice);
                encoder.queueInputBuffer(in, 0, n, ptsUs, 0);
                offset += n;
                drain();
            }
        } catch (Exception e) {
            PlayerLogger.e(TAG, "encode audio: " + e);
        }
    }

    private void drain() {
        while (true) {
            int out = encoder.dequeueOutputBuffer(info, 0);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (target != null) {
                    target.onAudioFormat(encoder.getOutputFormat());
                }
            } else if (out >= 0) {
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                ByteBuffer data = outputBuffer(out);
                if (!config && target != null && data != null) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    target.writeAudioSample(data, info);
                }
                encoder.releaseOutputBuffer(out, false);
            } else {
                return;
            }
        }
    }

    /** Stops taking PCM and frees the encoder. */
    public synchronized void stop() {
        stopped = true;
        if (encoder != null) {
            try {
                drain();
                encoder.stop();
            } catch (Exception ignored) {
            }
            encoder.release();
            encoder = null;
        }
    }

    @SuppressWarnings("deprecation")
    private ByteBuffer inputBuffer(int index) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return encoder.getInputBuffer(index);
        }
        return encoder.getInputBuffers()[index];
    }

    @SuppressWarnings("deprecation")
    private ByteBuffer outputBuffer(int index) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return encoder.getOutputBuffer(index);
        }
        return encoder.getOutputBuffers()[index];
    }
}
