package com.qihoo.livecloud.recorder.hc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;

import com.qihoo.livecloud.play.VideoRecordConfig;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Hardware recording of what the player shows: the player draws its frames into the
 * SurfaceTexture this recorder hands out (SurfaceTextureListener), the recorder encodes them
 * (HCTextureMovieEncoder: H.264 through MediaCodec, with the player's AAC audio written
 * alongside) into dir + name, and reports the result on the main thread (RecordResultCallBack).
 * One recording at a time.
 */
public final class QHVCRecorderSDK {

    /** The recorder's input surface: created, a frame arrived, destroyed. */
    public interface SurfaceTextureListener {
        void onSurfaceTextureCreated(SurfaceTexture surface);

        void onSurfaceTextureDestroyed(SurfaceTexture surface);

        void onFrameAvailable();
    }

    /** The end of a recording: the file was written, or an error code (2 = no encoder, -1 = no file). */
    public interface RecordResultCallBack {
        void onRecordSuccess();

        void onRecordFailed(int errCode);
    }

    /** The encoder released everything after a stop. */
    public interface EncoderReleaseFinishCallBack {
        void finishSuccess();
    }

    private static final QHVCRecorderSDK INSTANCE = new QHVCRecorderSDK();

    private HCTextureMovieEncoder encoder;
    private SurfaceTextureListener surfaceTextureListener;
    private RecordResultCallBack recordResultCallback;
    private EncoderReleaseFinishCallBack releaseCallback;

    private QHVCRecorderSDK() {
    }

    public static QHVCRecorderSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void setSurfaceTextureListener(SurfaceTextureListener listener) {
        this.surfaceTextureListener = listener;
        if (encoder != null) {
            encoder.setSurfaceTextureListener(listener);
        }
    }

    public synchronized void setRecordResultCallback(RecordResultCallBack callback) {
        this.recordResultCallback = callback;
        if (encoder != null) {
            encoder.setRecordResultCallBack(callback);
        }
    }

    public synchronized void setEncoderReleaseFinishCallBack(EncoderReleaseFinishCallBack callback) {
        this.releaseCallback = callback;
        if (encoder != null) {
            encoder.setreleaseSuccessListener(callback);
        }
    }

    /**
     * Starts recording into dir + name with the config's size, bitrate, fps, key-frame interval
     * and orientation. Call it on the player's GL thread, so the encoder shares its EGL context.
     */
    public synchronized void startRecord(Context context, String dir, String name, VideoRecordConfig config) {
        if (encoder != null && encoder.isRecording()) {
            return;
        }
        encoder = new HCTextureMovieEncoder();
        encoder.setSurfaceTextureListener(surfaceTextureListener);
        encoder.setRecordResultCallBack(recordResultCallback);
        encoder.setreleaseSuccessListener(releaseCallback);
        encoder.start(context);
        String path = new File(dir, name).getAbsolutePath();
        encoder.startRecording(new HCTextureMovieEncoder.EncoderConfig(path,
                config.getWidth(), config.getHeight(), config.getVideoBitrate(), config.getVideoFps(),
                config.getiFrameInterval(), EGL14.eglGetCurrentContext(), config.getOrientation()));
    }

    public synchronized boolean isRecording() {
        return encoder != null && encoder.isRecording();
    }

    public synchronized void pauseRecording() {
        if (encoder != null) {
            encoder.pauseRecord();
        }
    }

    public synchronized void resumeRecording() {
        if (encoder != null) {
            encoder.resumeRecrod();
        }
    }

    public synchronized void stopRecording() {
        if (encoder != null) {
            encoder.stopRecording();
        }
    }

    /**
     * One AAC frame of the player's audio (size bytes at pts). The channel count, sample size
     * and rate describe the stream; the encoder takes the frame as it is.
     */
    public synchronized void writeAudioData(ByteBuffer data, int size, long pts, int channels, int bitsPerSample, int sampleRate) {
        if (encoder != null && data != null && size > 0) {
            encoder.writeAudioData(data, size, pts, 0, 0, 1);
        }
    }
}
