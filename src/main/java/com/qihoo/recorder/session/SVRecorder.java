/*
 * Drives camera preview, audio capture and H.264/AAC encoding into one output file for a recording
 * session. Camera calls act on a single CameraDevice and return -1 when none is open. Audio
 * capture runs on a RecordExecutor thread: startAudioThread posts a start message whose callback
 * creates the AudioCapture, which then feeds onAudioData. Each renderFrame call stamps a video
 * frame against a base time set by the first frame, dividing elapsed time by the tempo when tempo
 * is on, and audio passes through NativeSoundTouch and is stamped from the same base.
 * startRecording must run before anything is encoded, and stopRecord tears the encoder down.
 */
package com.qihoo.recorder.session;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;

import com.audiocap.NativeSoundTouch;
import com.qihoo.recorder.capture.AudioCapture;
import com.qihoo.recorder.capture.CameraDevice;
import com.qihoo.recorder.capture.CameraPreviewSize;
import com.qihoo.recorder.capture.CameraUtils;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.recorder.util.MatrixUtils;
import com.qihoo.recorder.util.TempoConfig;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.encoder.MediaEncoder;
import com.qihoo.render.surface.InputSurface;
import com.qihoo.render.surface.RenderSurface;
import com.qihoo.render.pipeline.CameraFrameRenderer;
import com.qihoo.render.pipeline.FrameRenderer;
import com.qihoo.render.pipeline.GlRenderer;
import com.qihoo.render.pipeline.callback.RenderListener;
import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.effect.PreviewRenderer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SVRecorder implements AudioCapture.RecorderApi, SessionControl, RecordExecutor.MessageCallback,
        RenderListener {

    private static final String TAG = "SVRecord";

    /**
     * Stays -1 until setRotation is called; it is passed unchanged to the preview renderer on
     * every drawn frame.
     */
    private int displayRotation = -1;
    private CameraDevice camera;
    /**
     * Value returned by CameraDevice.setupCamera; used both by getCameraOrientation and by the
     * crop scale in drawFrame.
     */
    private int cameraOrientation = 0;
    private final Drawable2d drawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);

    private int previewWidth = 0;
    private int previewHeight = 0;

    /**
     * Reused buffer, rebuilt from identity on each drawFrame call.
     */
    private float[] mvpMatrix = new float[16];
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int frameRate = 0;
    private int videoBitrate = 0;
    private int iFrameInterval = 0;
    private int audioSampleRate = 0;
    private int audioChannels = 0;
    private int audioBytesPerSample = 0;
    private int audioBitrate = 0;
    /**
     * Aspect-ratio code handed to CameraDevice.getPreviewSize; setVideoParam sets it to 169 or 43,
     * and 169 is the default.
     */
    private int previewSizeRatio = 169;
    private InputSurface surfaceEncoder;

    private MediaEncoder muxer;
    private RecordExecutor audioExecutor;
    private AudioCapture audioCapture;
    private PreviewRenderer previewRenderer;

    /**
     * Long.MIN_VALUE means no video frame has arrived yet; the first renderFrame sets it, and
     * audio is not encoded until then.
     */
    private long baseTimeMs = Long.MIN_VALUE;
    /**
     * Running presentation time in microseconds for the next audio chunk, first fixed by the first
     * audio buffer that arrives after baseTimeMs is set.
     */
    private long firstAudioTimeUs = Long.MIN_VALUE;
    private double tempo = 1.0;
    /**
     * Time of the last kept frame in ms; 0 means no frame has been kept since startRecording, so
     * the first frame is never dropped.
     */
    private long lastFrameTimeMs = 0;
    private long currentTimeMs = 0;

    private boolean audioDataReceived = false;

    private boolean tempoEnabled = true;
    private boolean legacyEncoder = false;

    private boolean useRenderPipeline = true;
    private GlRenderer renderPipeline;

    /**
     * 102400 bytes.
     */
    public static final int AAC_MAX_INPUT_SIZE = 1024 * 100;
    /**
     * Integer division gives 66 ms, about 15 frames per second.
     */
    public static final int MIN_FRAME_GAP_MS = 1000 / 15;

    @Override
    public void disableTempoStretch() {
        tempoEnabled = false;
    }

    @Override

    public int setVideoParam(int width, int height, int frameRate, int videoBitrate, int videoIFrameInterval) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        // Cross products make the test independent of orientation: 1280x720 gives 1280*9 = 720*16
        // = 11520 and picks 169, and 640x480 gives 640*3 = 480*4 = 1920 and picks 43. Any other
        // shape falls back to 169.
        if (longSide * 9 == shortSide * 16) {
            previewSizeRatio = 169;
        } else if (longSide * 3 == shortSide * 4) {
            previewSizeRatio = 43;
        } else {
            previewSizeRatio = 169;
        }

        // These values are read only when startRecording builds the video format, and the ratio
        // only when a camera is opened, so this call must come before both to take effect.
        this.videoWidth = width;
        this.videoHeight = height;
        this.iFrameInterval = videoIFrameInterval;
        this.videoBitrate = videoBitrate;
        this.frameRate = frameRate;

        Logger2.info(TAG, TAG + String.format(".setVideoParam %d %d %d %d %d", width, height, frameRate, videoBitrate, iFrameInterval));
        return 0;
    }

    @Override
    public int setAudioParam(int sampleRate, int channels, int bytesPerSample, int audioBitrate) {
        this.audioSampleRate = sampleRate;
        this.audioChannels = channels;
        this.audioBytesPerSample = bytesPerSample;
        this.audioBitrate = audioBitrate;

        Logger2.info(TAG, TAG + String.format(".setAudioParma %d %d %d %d", sampleRate, channels, bytesPerSample, audioBitrate));
        return 0;
    }

    @Override
    public int openCamera(int cameraId) {
        // Only one camera may be open; a second call fails without touching the first.
        if (camera != null) return -1;
        camera = new CameraDevice();
        if (camera.open() == null) {
            camera = null;
            return -1;
        }

        // On the -2 path below, the camera stays open and the previous preview size is kept.
        cameraOrientation = camera.setupCamera(cameraId);
        if (0 != chooseCameraPreviewSize()) {
            Logger2.error(TAG, TAG + ".startCameraPreView can not find proper size");
            return -2;
        }

        Logger2.info(TAG, TAG + ":openCamera");
        return 0;
    }

    @Override
    public int startCameraPreview(SurfaceTexture surface) {
        if (camera == null) return -1;
        // A failure to attach the texture is printed, and the preview is not started.
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        camera.startPreview();
        Logger2.info(TAG, TAG + ".startCameraPreview");
        return 0;
    }

    @Override
    public int switchCamera(int cameraId) {
        if (camera == null) return -1;
        // The current device is stopped and released before the facing is flipped and a new one
        // opened, so the old device is gone before the new open is attempted.
        camera.stopPreview();
        camera.release();
        camera.switchFacing();
        if (camera.open() == null) {
            return -1;
        }

        cameraOrientation = camera.setupCamera(cameraId);
        if (0 != chooseCameraPreviewSize()) {
            Logger2.error(TAG, TAG + ".startCameraPreView can not find proper size");
            return -2;
        }

        Logger2.info(TAG, TAG + ".switchCamera");
        return 0;
    }

    @Override
    public int closeCamera() {
        if (camera == null) return -1;

        // On one specific device model the preview texture is detached first; a failure there is
        // printed and shutdown continues.
        if ("GT-N7108".equals(Build.MODEL)) {
            try {
                camera.setPreviewTexture(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        Logger2.info(TAG, TAG + ".closeCamera");
        return 0;
    }

    @Override
    public int getCameraOrientation() {
        return cameraOrientation;
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }


    @Override
    public int disableFlash() {
        if (camera == null) return -1;
        camera.setFlashOn(false);
        return 0;
    }

    @Override
    public int enableFlash() {
        if (camera == null) return -1;
        camera.setFlashOn(true);
        return 0;
    }

    @Override
    public boolean isAutoFocusSupported() {
        if (camera == null) return false;
        return CameraUtils.isFocusSupported(camera.getCamera());
    }

    @Override
    public boolean isVideoRecording() {
        if (camera == null) return false;
        return camera.isVideoRecording();
    }

    @Override
    public boolean isPreviewRunning() {
        if (camera == null) return false;
        return camera.isPreviewRunning();
    }

    @Override
    public boolean isSurfaceReady() {
        if (camera == null) return false;
        return camera.isSurfaceReady();
    }

    @Override
    public boolean hasCamera() {
        return (camera != null && camera.getCamera() != null);
    }

    @Override
    public int setExposureCompensation(int value) {
        if (camera == null) return -1;
        camera.setExposureCompensation(value);
        return 0;
    }

    @Override
    public int setZoom(float zoom) {
        if (camera == null) return -1;
        // The float is truncated toward zero, so 2.7 becomes zoom level 2.
        camera.setZoom((int) zoom);
        return 0;
    }

    @Override
    public int resetFocus() {
        if (camera == null) return -1;
        camera.autoFocus();
        return 0;
    }

    @Override
    public void setMeteringArea(Rect rect) {
        if (camera == null) return;
        camera.setFocusArea(rect);
    }


    @Override
    public int startAudioThread() {
        // Only one executor may exist; a second call returns -1 until stopAudioThread runs.
        if (audioExecutor != null) return -1;

        audioExecutor = new RecordExecutor();
        audioExecutor.setCallback(this);
        // start() blocks until the executor's handler exists, so the message below is not dropped.
        audioExecutor.start();
        // The capture itself is created on the executor thread through onMessage, not here.
        audioExecutor.sendMessage(RecordExecutor.MSG_START_AUDIO, null);

        Logger2.info(TAG, TAG + ".openAudioCapture");
        return 0;
    }

    @Override
    public int stopAudioThread() {
        if (audioExecutor == null) return -1;

        // Both messages are queued in order, so the capture is released on the executor thread
        // before its looper quits; the reference is dropped here without waiting for either.
        audioExecutor.sendMessage(RecordExecutor.MSG_STOP_AUDIO, null);
        audioExecutor.stop();
        audioExecutor = null;
        Logger2.info(TAG, TAG + ".closeAudioCapure");
        return 0;
    }

    @Override
    public boolean hasAudioData() {
        // True once capture has delivered a non-empty buffer, whether or not that buffer was
        // encoded.
        return audioDataReceived;
    }

    @Override
    public synchronized int startRecording(String saveFile, RenderSurface renderSurface, boolean pipelineRender, Context context,
                                           double vtempo, boolean needvtempo) {

        // A recording already in progress makes this call fail with -1.
        if (muxer != null) return -1;


        QHMediaFormat videoFormat = buildVideoFormat(videoWidth, videoHeight, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        QHMediaFormat audioFormat = null;

        // Without needvtempo no audio format is built and null is passed to the encoder for audio;
        // the tempo change is applied to NativeSoundTouch only in this case.
        if (needvtempo) {
            NativeSoundTouch.getInstance().setTempoChange(TempoConfig.toTempoChange(vtempo));
            audioFormat = buildAudioFormat();
        }


        {

            muxer = new MediaEncoder();
            // Decided per recording from the API level; it selects the encoder setup here and the
            // drawing branch in renderFrame.
            legacyEncoder = isLegacyAndroid();
            muxer.prepare(saveFile, legacyEncoder, videoFormat, true, audioFormat, true, null, null);


            // The tempo is stored as a decimal string under the description metadata key.
            muxer.setMetadata("description", String.valueOf(vtempo));
            muxer.start();
        }

        // Resetting these makes the next renderFrame start a fresh time base, so a new recording's
        // timestamps begin near zero.
        baseTimeMs = Long.MIN_VALUE;
        firstAudioTimeUs = Long.MIN_VALUE;

        lastFrameTimeMs = 0;
        currentTimeMs = 0;
        tempo = vtempo;
        useRenderPipeline = pipelineRender;
        // A new PreviewRenderer per recording draws the camera texture in drawFrame.
        previewRenderer = new PreviewRenderer(context);
        // Three video paths: a GlRenderer pipeline feeding a CameraFrameRenderer bound to the
        // encoder's input surface, the encoder's own legacy video setup, or an InputSurface built
        // from renderSurface and the encoder's input surface.
        if (useRenderPipeline) {
            renderPipeline = new GlRenderer();
            renderPipeline.setRenderListener(this);
            FrameRenderer renderer = new CameraFrameRenderer(muxer.getInputSurface(), false, videoWidth, videoHeight);

            renderer.setEffect(null);
            renderPipeline.addFrameRenderer(renderer);
        } else {
            if (legacyEncoder) {
                muxer.setupLegacyVideo(videoWidth, videoHeight, Build.VERSION.SDK_INT);
            } else {
                surfaceEncoder = new InputSurface(renderSurface, muxer.getInputSurface(), true);
            }
        }

        Logger2.info(TAG, TAG + ".startEncode" + saveFile + " " + vtempo + " " + needvtempo);
        return 0;
    }

    @Override
    public int setRotation(int direction) {
        this.displayRotation = direction;
        return 0;

    }

    @Override
    public int renderFrame(SurfaceTexture surfaceTexture) {
        // shouldSkipFrame also sets the base time on the first frame and may move currentTimeMs
        // forward onto the 66 ms grid.
        if (shouldSkipFrame()) return -1;

        // Scaled elapsed milliseconds times one million give nanoseconds: 2000 ms at tempo 2.0
        // becomes 1000 ms and then 1,000,000,000. The field named timeUs carries this nanosecond
        // value.
        long ts = scaleTimestamp(currentTimeMs - baseTimeMs) * 1000L * 1000L;
        FrameTimestamp frameTimestamp = new FrameTimestamp();
        frameTimestamp.timeUs = ts;

        if (useRenderPipeline) {
            // The pipeline receives the timestamp object; nothing is drawn in this branch.
            if (renderPipeline != null) renderPipeline.requestRender(frameTimestamp);
        } else {
            if (legacyEncoder) {
                if (muxer != null) {
                    // Each branch makes its surface current, draws, stamps and swaps, in that
                    // order.
                    muxer.makeCurrent();
                    ts = drawFrame(frameTimestamp);
                    // The legacy encoder gets the value divided by 1000, i.e. microseconds, while
                    // the InputSurface branch below gets the nanosecond value unchanged.
                    muxer.setPresentationTime(ts / 1000L);
                    muxer.swapBuffers();
                }
            } else {
                if (surfaceEncoder != null) {
                    surfaceEncoder.makeCurrent();
                    ts = drawFrame(frameTimestamp);
                    surfaceEncoder.setPresentationTime(ts);
                    surfaceEncoder.swapBuffers();
                }
            }
        }

        // Returns 0 even when no encoder target exists; -1 only signals a dropped frame.
        return 0;
    }

    @Override
    public synchronized int stopRecord() {
        // Renderers that draw into the encoder's input surface are released before the encoder is
        // stopped.
        if (renderPipeline != null) {
            renderPipeline.release();
            renderPipeline = null;
        }
        if (surfaceEncoder != null) {
            surfaceEncoder.release();
            surfaceEncoder = null;
        }
        if (muxer != null) {
            // legacyEncoder still holds the value from the last startRecording, so the legacy
            // teardown matches the setup.
            if (legacyEncoder) {
                muxer.releaseLegacyVideo();
            }
            muxer.stop();
            muxer = null;
        }
        Logger2.info(TAG, TAG + ".stopRecord");
        return 0;
    }

    // drops frames that come faster than MIN_FRAME_GAP_MS while recording with tempo > 1
    private synchronized boolean shouldSkipFrame() {
        // Both fields are written under this object's lock, which onAudioData also holds while
        // reading baseTimeMs.
        currentTimeMs = SystemClock.elapsedRealtime();
        if (baseTimeMs == Long.MIN_VALUE) baseTimeMs = SystemClock.elapsedRealtime();

        // With tempo above 1, frames closer than 66 ms to the last kept one are dropped, and a
        // kept frame's time is pinned to exactly 66 ms after it: last 1000 and now 1050 is
        // skipped, now 1100 is kept as 1066, so timestamps advance in fixed 66 ms steps.
        if (tempoEnabled && tempo > 1.0 && lastFrameTimeMs != 0) {
            if (currentTimeMs - lastFrameTimeMs < MIN_FRAME_GAP_MS) return true;
            currentTimeMs = lastFrameTimeMs + MIN_FRAME_GAP_MS;

        }
        // Stores the possibly adjusted time, which is also the value renderFrame stamps.
        lastFrameTimeMs = currentTimeMs;
        return false;
    }

    private long scaleTimestamp(long currentTimeMs) {
        // Dividing by tempo compresses time for tempo above 1 and stretches it below 1: 3000 ms at
        // 1.5 becomes 2000 ms.
        return tempoEnabled ? (long) (currentTimeMs / tempo) : currentTimeMs;
    }

    private int chooseCameraPreviewSize() {
        // Returns 1 when no size matches, leaving the previous preview width and height in place.
        CameraPreviewSize bestSize = camera.getPreviewSize(previewSizeRatio);
        if (null != bestSize) {
            previewWidth = bestSize.getWidth();
            previewHeight = bestSize.getHeight();
        } else {
            Logger2.info(TAG, TAG + ".choseCameraPreviewSize mCameraPreviewWidth==" + previewWidth + ";mCameraPreviewHeight=" + previewHeight);
            return 1;
        }
        return 0;
    }

    private QHMediaFormat buildVideoFormat(int width, int height, int colorFormat) {
        // The video/avc MIME type selects H.264; width, height and the rate fields come from
        // setVideoParam.
        QHMediaFormat format = QHMediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        return format;
    }

    private QHMediaFormat buildAudioFormat() {
        QHMediaFormat format = QHMediaFormat.createAudioFormat("audio/mp4a-latm", audioSampleRate,
                audioChannels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
        // AAC-LC profile with a fixed maximum input buffer size.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AAC_MAX_INPUT_SIZE);
        return format;
    }


    // audio capture callback
    @Override
    public synchronized void onAudioData(byte[] bytes, int size) {
        if (size > 0) {
            // Audio is dropped until a recording exists and the first video frame has set
            // baseTimeMs, so audio never starts before video.
            if (muxer != null && baseTimeMs != Long.MIN_VALUE) {

                //calculate the gap between the first audio frame and the video frame
                if (firstAudioTimeUs == Long.MIN_VALUE) {
                    // The first chunk is stamped with its delay after the first video frame:
                    // arriving 150 ms later gives 150000 us.
                    firstAudioTimeUs = (SystemClock.elapsedRealtime() - baseTimeMs) * 1000;
                    Logger2.info(TAG, "OnAuidoData gap" + firstAudioTimeUs);
                }
                // Output buffer sized at twice the input bytes; its length is the capacity passed
                // to receiveSamples.
                byte[] outAudioBuffer = new byte[size * 2];
                QHCodecBufferInfo outFrame = new QHCodecBufferInfo();

                int outSamples;
                // Input is handed to NativeSoundTouch, then its output is drained until
                // receiveSamples returns 0, so one input buffer can yield no chunk, one chunk or
                // several.
                NativeSoundTouch.getInstance().shiftingPitch(bytes, 0, size);
                do {
                    outSamples = NativeSoundTouch.getInstance().receiveSamples(outAudioBuffer, outAudioBuffer.length);
                    if (outSamples != 0) {
                        // 1second = 1000 * 1000
                        long outTimestamp = (long) (outSamples * 1000000F / audioSampleRate);

                        outFrame.flags = 0;
                        // Each chunk takes the running time, which then advances by the chunk's
                        // duration so chunks follow back to back.
                        outFrame.presentationTimeUs = firstAudioTimeUs;
                        outFrame.size = outSamples * 2;// 2 bytes per sample
                        outFrame.offset = 0;
                        firstAudioTimeUs += outTimestamp;
                        // A new direct buffer is filled and rewound to position 0 for each chunk
                        // before it is written.
                        ByteBuffer inputBuffer = ByteBuffer.allocateDirect(outFrame.size);
                        inputBuffer.put(outAudioBuffer, 0, outFrame.size);
                        inputBuffer.position(0);
                        muxer.writeSampleData(inputBuffer, outFrame, true,
                                1);
                    }

                } while (outSamples != 0);


            }
            // Set whenever a positive size arrives, even if nothing was encoded; a zero or
            // negative size clears it.
            audioDataReceived = true;
        } else {
            audioDataReceived = false;
        }
    }

    

    @Override
    public long drawFrame(Object info) {
        if (previewRenderer != null) {
            // The crop scale is recomputed each frame from video size, preview size and camera
            // orientation, so a camera switch is reflected without extra setup.
            float[] transforms = MatrixUtils.calculateScale(MatrixUtils.TYPE_CROP, videoWidth, videoHeight,
                    previewWidth, previewHeight, cameraOrientation);
            // Identity followed by an x/y scale, with z left at 1.
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.scaleM(mvpMatrix, 0, transforms[0], transforms[1], 1);


            previewRenderer.setMatrix(mvpMatrix);
            previewRenderer.draw(displayRotation, 0, 0, videoWidth, videoHeight,
                    drawable.getVertexArray(), drawable.getTexCoordArray());

        }

        // info must be a FrameTimestamp; its value is returned as the frame's presentation time.
        return ((FrameTimestamp) info).timeUs;

    }

    @Override
    public void onEncoderStop() {

    }

    @Override
    public void onEncoderStart() {

    }

    @Override
    public long getPresentationOffset() {
        // No offset is applied to presentation times.
        return 0;
    }

    @Override
    public void onFrameBuffer(ByteBuffer buffer) {

    }

    @Override
    public long onMessage(int what, Object object) {
        // Runs on the executor thread; other message codes are ignored, and every call returns 0.
        switch (what) {
            case RecordExecutor.MSG_START_AUDIO:
                startAudioCaptureMsg();
                break;
            case RecordExecutor.MSG_STOP_AUDIO:
                stopAudioCaptureMsg();
                break;
        }
        return 0;
    }

    private int startAudioCaptureMsg() {

        if (audioCapture != null) return -1;
        audioDataReceived = false;
        audioCapture = new AudioCapture();
        // Bytes per sample are converted to bits: 2 becomes 16.
        audioCapture.setParams(audioSampleRate, audioChannels, 8 * audioBytesPerSample);
        // Registers this object as the receiver of captured buffers through onAudioData.
        audioCapture.start(this);
        Logger2.info(TAG, TAG + ".openAudioCaptureMsg");
        return 0;
    }

    /**
     * Releases the capture and clears hasAudioData; returns -1 when no capture is running.
     */
    public int stopAudioCaptureMsg() {
        if (audioCapture == null) return -1;

        if (audioCapture != null) {
            audioCapture.release();
            audioCapture = null;
        }
        audioDataReceived = false;
        Logger2.info(TAG, TAG + ".closeAudioCapureMsg");
        return 0;
    }


    private boolean isLegacyAndroid() {
        // True below API level 18.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Mutable holder passed as an Object through the render path and read back in drawFrame.
     */
    private class FrameTimestamp {
        long timeUs;
    }


}
