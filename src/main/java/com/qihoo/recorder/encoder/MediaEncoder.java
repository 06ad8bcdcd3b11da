package com.qihoo.recorder.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.view.Surface;

import com.qihoo.livecloud.view.elgcore.EglCoreProxy;
import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.log.Logger2;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes one MP4: a video track and an optional audio track, each either encoded here (H.264
 * from the input surface or from raw frames, AAC from PCM) or written as given (samples already
 * encoded). writeSampleData takes the samples (encode = true: raw, to encode; type 2 video, 1
 * audio). The muxer starts once every track's format is known; samples that come before wait.
 * With legacy input (or setupRender) the encoder owns an EGL window surface on its input, in a
 * context shared with the caller's current one: makeCurrent, draw, setPresentationTime (us),
 * swapBuffers. Surface input is drained on its own thread.
 */
public class MediaEncoder {
    private static final String TAG = "MediaEncoder";
    private static final int TYPE_AUDIO = 1;
    private static final int TYPE_VIDEO = 2;
    private static final long TIMEOUT_US = 10000;

    private MediaMuxer muxer;
    private String outputPath;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private Surface inputSurface;
    private boolean surfaceInput;
    private boolean legacyInput;
    private QHMediaFormat videoFormat;
    private QHMediaFormat audioFormat;
    private boolean encodeAudio;
    private IMediaDataCallBack callback;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private int expectedTracks;
    private boolean muxerStarted;
    private final List<Object[]> pendingSamples = new ArrayList<>();
    private final Map<String, String> metadata = new HashMap<>();
    private Thread drainThread;
    private volatile boolean running;
    private EglCoreProxy eglCore;
    private Object eglSurface;

    /**
     * Sets up the file and the encoders. legacyInput: the encoder draws through its own EGL
     * surface (prepareLegacyInput / setupRender). withVideo: the file has the video track.
     * encodeAudio: audio comes as PCM (encoded to audioFormat), else as encoded samples.
     * surface: an input surface to use, null to let the encoder make one. callback is told when
     * encoding fails (onErrorStop). Returns 0, or -1 on failure.
     */
    public int prepare(String path, boolean legacyInput, QHMediaFormat videoFormat, boolean withVideo,
                       QHMediaFormat audioFormat, boolean encodeAudio, Surface surface, IMediaDataCallBack callback) {
        this.outputPath = path;
        this.legacyInput = legacyInput;
        this.videoFormat = withVideo ? videoFormat : null;
        this.audioFormat = audioFormat;
        this.encodeAudio = encodeAudio;
        this.callback = callback;
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            expectedTracks = (this.videoFormat != null ? 1 : 0) + (audioFormat != null ? 1 : 0);
            if (this.videoFormat != null) {
                MediaFormat format = this.videoFormat.getMediaFormat();
                videoEncoder = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
                videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                surfaceInput = format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                        && format.getInteger(MediaFormat.KEY_COLOR_FORMAT) == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
                if (surfaceInput) {
                    if (surface != null) {
                        videoEncoder.setInputSurface(surface);
                    }
                    inputSurface = surface != null ? surface : videoEncoder.createInputSurface();
                }
            }
            if (audioFormat != null && encodeAudio) {
                MediaFormat format = audioFormat.getMediaFormat();
                audioEncoder = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
                audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } else if (audioFormat != null) {
                addTrack(TYPE_AUDIO, audioFormat.getMediaFormat());
            }
            return 0;
        } catch (Exception e) {
            Logger2.error(TAG, "prepare " + path + " failed: " + e);
            reportError();
            release();
            return -1;
        }
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /** Kept with the file's settings; MediaMuxer writes no free-text tags, so it is only logged. */
    public void setMetadata(String key, String value) {
        metadata.put(key, value);
        Logger2.info(TAG, "metadata " + key + "=" + value);
    }

    public void start() {
        running = true;
        if (videoEncoder != null) {
            videoEncoder.start();
        }
        if (audioEncoder != null) {
            audioEncoder.start();
        }
        if (surfaceInput && videoEncoder != null) {
            drainThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    while (drain(videoEncoder, info, TYPE_VIDEO, false)) {
                        if (!running) {
                            break;
                        }
                    }
                }
            }, TAG);
            drainThread.start();
        }
    }

    /** Encoder-owned EGL surface on the input (legacy drawing); sdk is the Android version. */
    public int prepareLegacyInput(int width, int height, int sdk) {
        return setupRender(width, height, sdk);
    }

    /** Same as prepareLegacyInput. */
    public int setupLegacyVideo(int width, int height, int sdk) {
        return setupRender(width, height, sdk);
    }

    /** An EGL window surface on the input, sharing the calling thread's current context. */
    public int setupRender(int width, int height, int sdk) {
        if (inputSurface == null) {
            return -1;
        }
        eglCore = new EglCoreProxy(EGL14.eglGetCurrentContext(), EglCoreProxy.FLAG_RECORDABLE);
        eglSurface = eglCore.createWindowSurface(inputSurface);
        if (eglSurface == null) {
            eglCore.release();
            eglCore = null;
            return -1;
        }
        eglCore.makeCurrent(eglSurface);
        return 0;
    }

    public void makeCurrent() {
        if (eglCore != null) {
            eglCore.makeCurrent(eglSurface);
        }
    }

    /** The drawn frame's time in microseconds. */
    public void setPresentationTime(long timeUs) {
        if (eglCore != null) {
            eglCore.setPresentationTime(eglSurface, timeUs * 1000L);
        }
    }

    public void swapBuffers() {
        if (eglCore != null) {
            eglCore.swap(eglSurface);
        }
    }

    public void releaseRender() {
        if (eglCore != null) {
            eglCore.releaseSurface(eglSurface);
            eglCore.release();
            eglCore = null;
            eglSurface = null;
        }
    }

    /** Same as releaseRender. */
    public void releaseLegacyVideo() {
        releaseRender();
    }

    /** One sample; returns 0, or -1 when it could not be taken. */
    public int writeSampleData(ByteBuffer data, QHCodecBufferInfo info, boolean encode, int type) {
        if (!running || info == null) {
            return -1;
        }
        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        try {
            MediaCodec encoder = type == TYPE_VIDEO ? videoEncoder : audioEncoder;
            if (encode && encoder != null && !(type == TYPE_VIDEO && surfaceInput)) {
                int index = encoder.dequeueInputBuffer(TIMEOUT_US * 10);
                if (index < 0) {
                    drain(encoder, new MediaCodec.BufferInfo(), type, true);
                    return -1;
                }
                ByteBuffer in = inputBuffer(encoder, index);
                in.clear();
                int size = 0;
                if (data != null && info.size > 0) {
                    ByteBuffer src = data.duplicate();
                    src.position(info.offset);
                    src.limit(info.offset + Math.min(info.size, in.remaining()));
                    size = src.remaining();
                    in.put(src);
                }
                encoder.queueInputBuffer(index, 0, size, info.presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                drain(encoder, new MediaCodec.BufferInfo(), type, false);
            } else if (!encode && data != null && info.size > 0) {
                if (type == TYPE_VIDEO && videoTrack < 0 && videoFormat != null) {
                    addTrack(TYPE_VIDEO, videoFormat.getMediaFormat());
                }
                MediaCodec.BufferInfo bufferInfo = info.toBufferInfo();
                ByteBuffer src = data.duplicate();
                src.position(info.offset);
                src.limit(info.offset + info.size);
                write(type, src, bufferInfo);
            }
            return 0;
        } catch (Exception e) {
            Logger2.error(TAG, "write failed: " + e);
            reportError();
            return -1;
        }
    }

    /** Ends the streams, waits for the encoders and closes the file. */
    public void stop() {
        if (!running) {
            return;
        }
        try {
            if (videoEncoder != null && surfaceInput) {
                videoEncoder.signalEndOfInputStream();
            }
            if (drainThread != null) {
                drainThread.join(3000);
            }
            running = false;
            finish(audioEncoder, TYPE_AUDIO);
            if (!surfaceInput) {
                finish(videoEncoder, TYPE_VIDEO);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "stop: " + e);
        }
        running = false;
        closeMuxer();
    }

    /** Stops at once; the unfinished file is deleted. */
    public void cancel() {
        running = false;
        if (drainThread != null) {
            drainThread.interrupt();
        }
        release();
        if (outputPath != null) {
            new File(outputPath).delete();
        }
    }

    public void release() {
        running = false;
        releaseRender();
        releaseCodec(videoEncoder);
        videoEncoder = null;
        releaseCodec(audioEncoder);
        audioEncoder = null;
        closeMuxer();
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    private void finish(MediaCodec encoder, int type) {
        if (encoder == null) {
            return;
        }
        int index = encoder.dequeueInputBuffer(TIMEOUT_US * 10);
        if (index >= 0) {
            encoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long deadline = System.currentTimeMillis() + 3000;
        while (drain(encoder, info, type, true) && System.currentTimeMillis() < deadline) {
            // until the end of stream comes out
        }
    }

    /**
     * Moves the encoder's output into the file. untilEnd: keep waiting for the end of stream.
     * Returns false once the end of stream came out.
     */
    private boolean drain(MediaCodec encoder, MediaCodec.BufferInfo info, int type, boolean untilEnd) {
        while (true) {
            int index;
            try {
                index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            } catch (IllegalStateException e) {
                return false;
            }
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return true;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                addTrack(type, encoder.getOutputFormat());
                continue;
            }
            if (index < 0) {
                continue;
            }
            ByteBuffer out = outputBuffer(encoder, index);
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && out != null) {
                out.position(info.offset);
                out.limit(info.offset + info.size);
                MediaCodec.BufferInfo copy = new MediaCodec.BufferInfo();
                copy.set(0, info.size, info.presentationTimeUs, info.flags);
                ByteBuffer data = ByteBuffer.allocateDirect(info.size);
                data.put(out);
                data.flip();
                write(type, data, copy);
            }
            encoder.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return false;
            }
            if (!untilEnd) {
                return true;
            }
        }
    }

    private synchronized void addTrack(int type, MediaFormat format) {
        if (muxer == null || muxerStarted) {
            return;
        }
        if (type == TYPE_VIDEO && videoTrack < 0) {
            videoTrack = muxer.addTrack(format);
        } else if (type == TYPE_AUDIO && audioTrack < 0) {
            audioTrack = muxer.addTrack(format);
        }
        int tracks = (videoTrack >= 0 ? 1 : 0) + (audioTrack >= 0 ? 1 : 0);
        if (tracks == expectedTracks) {
            muxer.start();
            muxerStarted = true;
            for (Object[] sample : pendingSamples) {
                write((Integer) sample[0], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
            }
            pendingSamples.clear();
        }
    }

    private synchronized void write(int type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (muxer == null) {
            return;
        }
        if (!muxerStarted) {
            ByteBuffer copy = ByteBuffer.allocateDirect(data.remaining());
            copy.put(data.duplicate());
            copy.flip();
            MediaCodec.BufferInfo queued = new MediaCodec.BufferInfo();
            queued.set(0, copy.remaining(), info.presentationTimeUs, info.flags);
            pendingSamples.add(new Object[]{type, copy, queued});
            return;
        }
        int track = type == TYPE_VIDEO ? videoTrack : audioTrack;
        if (track >= 0) {
            muxer.writeSampleData(track, data, info);
        }
    }

    private synchronized void closeMuxer() {
        if (muxer == null) {
            return;
        }
        try {
            if (muxerStarted) {
                muxer.stop();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "muxer stop: " + e);
        }
        muxer.release();
        muxer = null;
        muxerStarted = false;
    }

    private void reportError() {
        if (callback != null) {
            callback.onErrorStop();
        }
    }

    private static void releaseCodec(MediaCodec codec) {
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (Exception ignored) {
        }
        codec.release();
    }

    @SuppressWarnings("deprecation")
    private static ByteBuffer inputBuffer(MediaCodec codec, int index) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        }
        return codec.getInputBuffers()[index];
    }

    @SuppressWarnings("deprecation")
    private static ByteBuffer outputBuffer(MediaCodec codec, int index) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        }
        return codec.getOutputBuffers()[index];
    }
}
