package org.libsdl.app.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import common.logger.Logger2;

import org.libsdl.app.encoder.compose.AndroidMuxer;
import org.libsdl.app.encoder.compose.AudioEncoderCore;
import org.libsdl.app.encoder.compose.EncoderConfig;
import org.libsdl.app.encoder.compose.MediaEncoderCore;

import java.io.File;
import java.io.IOException;

/**
 * Records an export: an H.264 encoder whose input Surface the engine renders into
 * (onSurfaceCreated hands it out), an AAC encoder fed with the PCM the engine plays while
 * composing, and the MP4 file they share. quit() finishes the file and reports onEncodeCompleted
 * (onEncodeFailed when the file could not be finished);
 * cancel() stops and removes it.
 */
public class QEScreenRecorder implements Runnable {
    private static final String TAG = "QEScreenRecorder";

    public interface OnRecorderListener {
        void onSurfaceCreated(Surface surface);

        void onEncodeCompleted();

        /** The file could not be finished (releasing the muxer failed): there is no result. */
        default void onEncodeFailed(String error) {
            onEncodeCompleted();
        }
    }

    private final EncoderConfig mConfig = new EncoderConfig();
    private OnRecorderListener mListener;
    private volatile boolean mRunning;
    private volatile boolean mCancelled;
    private Thread mThread;

    public QEScreenRecorder(int width, int height, int bitRate, double frameRate, int iFrameInterval, String outputFile) {
        mConfig.setVideoWidth(width);
        mConfig.setVideoHeight(height);
        mConfig.setVideoBitrate(bitRate);
        mConfig.setVideoFrameRate(frameRate > 0 ? (int) Math.round(frameRate) : 25);
        mConfig.setVideoIFrame(iFrameInterval > 0 ? iFrameInterval : 1);
        mConfig.setOutputFile(outputFile);
        mConfig.setHaveAV(true, true);
    }

    public void setOnSurfaceCreatedListener(OnRecorderListener listener) {
        mListener = listener;
    }

    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mRunning = true;
        mThread = new Thread(this, TAG);
        mThread.start();
    }

    /** Finishes the file; onEncodeCompleted follows. */
    public void quit() {
        mRunning = false;
    }

    /** Stops without a result and deletes the partial file. */
    public void cancel() {
        mCancelled = true;
        mRunning = false;
    }

    /** Video encoder fed through its input Surface. */
    private static final class VideoEncoder extends MediaEncoderCore {
        final Surface inputSurface;

        VideoEncoder(AndroidMuxer muxer, EncoderConfig config) throws IOException {
            super(muxer);
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", config.getVideoWidth(), config.getVideoHeight());
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.getVideoBitrate());
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.getVideoFrameRate());
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.getVideoIFrame());
            mEncoder = MediaCodec.createEncoderByType("video/avc");
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = mEncoder.createInputSurface();
            mEncoder.start();
        }

        @Override
        protected boolean isSurfaceInput() {
            return true;
        }

        @Override
        public void start() {
            mRecording = true;
        }

        @Override
        public void stop() {
            mRecording = false;
        }
    }

    @Override
    public void run() {
        String output = mConfig.getOutputFile();
        AndroidMuxer muxer = null;
        VideoEncoder video = null;
        AudioEncoderCore audio;
        try {
            muxer = new AndroidMuxer(output, 2);
            video = new VideoEncoder(muxer, mConfig);
            audio = new AudioEncoderCore(muxer, mConfig);
        } catch (Exception e) {
            Logger2.e(TAG, "encoder setup failed: " + e);
            mRunning = false;
            if (video != null) {
                String releaseError = releaseVideo(video);
                if (releaseError != null) {
                    Logger2.e(TAG, "releasing video failed: " + releaseError);
                }
                // the audio side of the muxer, whose encoder was never made
                muxer.release();
            }
            if (mListener != null && !mCancelled) {
                mListener.onEncodeFailed(String.valueOf(e));
            }
            return;
        }
        video.start();
        audio.start();
        audio.notifyEncode();
        if (mListener != null) {
            mListener.onSurfaceCreated(video.inputSurface);
        }
        while (mRunning) {
            if (!video.isMuxerStarted()) {
                video.prepareTrack();
                continue;
            }
            video.drainVideoEncoder(false);
        }
        try {
            if (video.isMuxerStarted()) {
                video.drainVideoEncoder(true);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "finishing video failed: " + e);
        }
        video.stop();
        audio.stop();
        String error = releaseVideo(video);
        // the audio encoder releases its side of the muxer when its queue is drained
        long waitUntil = System.currentTimeMillis() + 3000;
        while (audio.getStatus() == 1 && System.currentTimeMillis() < waitUntil) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (error == null && audio.getStatus() == -1) {
            error = audio.getErrorMsg();
        }
        if (mCancelled) {
            new File(output).delete();
        } else if (mListener != null && error != null) {
            mListener.onEncodeFailed(error);
        } else if (mListener != null) {
            mListener.onEncodeCompleted();
        }
        synchronized (this) {
            mThread = null;
        }
    }

    /** Releases the video encoder, its side of the muxer and its input surface; returns the release error, or null. */
    private static String releaseVideo(VideoEncoder video) {
        String error = null;
        try {
            video.release();
        } catch (RuntimeException e) {
            error = String.valueOf(e);
        }
        if (video.inputSurface != null) {
            video.inputSurface.release();
        }
        return error;
    }
}
