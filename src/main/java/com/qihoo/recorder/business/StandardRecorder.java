/*
 * Encodes one recording segment. startRecord builds an H.264 video format and, when audio is
 * wanted, an AAC format with a native sonic stream for tempo change, then starts a MediaEncoder.
 * Each camera frame goes through renderFrame, which may drop it. Otherwise it stamps the frame
 * with the time since the first frame divided by speed and draws it through a GL render pipeline,
 * the encoder's legacy input or an InputSurface. Audio chunks pass through the sonic stream and
 * are written with timestamps that advance by each chunk's playback length. stopRecord tears all
 * of this down, after which startRecord may run again.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;

import com.qihoo.recorder.log.Logger2;
import com.qihoo.recorder.util.MatrixUtils;
import com.qihoo.recorder.codec.NativeMediaLib;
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

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class StandardRecorder implements RenderListener {
    /**
     * Written as the audio format's max-input-size.
     */
    public static final int MAX_INPUT_SIZE = 102400;
    /**
     * The minimum spacing in ms between kept frames when frame limiting applies.
     */
    public static final int FRAME_INTERVAL_MS = 66;
    private static final String TAG = "StandardRecorder";
    /**
     * True below API 18. It selects the legacy input path and a final release in stopRecord.
     */
    private boolean useHardwareEncoder = false;
    private boolean useRenderPipeline = true;
    private boolean audioEnabled;

    private InputSurface renderer;
    private MediaEncoder encoder;
    private GlRenderer renderPipeline;

    /**
     * Native sonic handle, where 0 means none. startRecord sets it only when audio is on, and
     * stopRecord resets it to 0.
     */
    private long sonicStream;

    private final Drawable2d rect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);

    private float[] mvpMatrix = new float[16];
    private int rotation;
    private PreviewRenderer eglSurface;
    private int textureId = -1;

    private String outputPath;
    /**
     * Set by setCropParams and added to rotation when the crop scale is computed.
     */
    private int rotationOffset = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private int outputWidth;
    private int outputHeight;
    private int srcWidth = 0;
    private int srcHeight = 0;
    private int frameRate = 0;
    private int videoBitrate = 0;
    private int iFrameInterval = 0;

    private int audioSampleRate = 0;
    private int audioChannels = 0;
    private int audioBitrate = 0;

    /**
     * Despite the Ns suffix, this holds a SystemClock.elapsedRealtime() value in ms, taken at the
     * first frame. MIN_VALUE means no frame yet, and onAudioData ignores audio until then.
     */
    private long startTimeNs = Long.MIN_VALUE;
    private long audioBaseTime;
    /**
     * The next audio timestamp in µs; MIN_VALUE until the first chunk arrives after a frame.
     */
    private long audioPtsUs = Long.MIN_VALUE;

    private double speed = 1.0;

    /**
     * Time in ms of the last kept frame. A value of 0 means none, which exempts the first frame
     * from limiting.
     */
    private long lastFrameTimeMs = 0;
    private long currentFrameTimeMs = 0;

    private boolean frameLimit = true;

    public int setVideoParams(int width, int height, int milliFps, int videoBitRate, int iFrameInterval) {
        srcWidth = width;
        srcHeight = height;
        this.iFrameInterval = iFrameInterval;
        videoBitrate = videoBitRate;
        frameRate = milliFps;
        String msg = TAG + String.format(".setVideoParam %d %d %d %d %d", width, height, milliFps, videoBitRate, iFrameInterval);
        Logger2.info(TAG, msg);
        return 0;
    }

    public int setAudioParams(int sampleRate, int channels, int bitsPerSample, int bitrate) {
        audioSampleRate = sampleRate;
        audioChannels = channels;
        audioBitrate = bitrate;
        String msg = TAG + String.format(".setAudioParma %d %d %d %d", sampleRate, channels, bitsPerSample, bitrate);
        Logger2.info(TAG, msg);
        return 0;
    }

    public int setCropParams(int width, int height, int rotation) {
        cropWidth = width;
        cropHeight = height;
        rotationOffset = rotation;
        return 0;
    }

    public int setSpeed(double speed) {
        this.speed = speed;
        if (sonicStream != 0) {
            NativeMediaLib.sonicSetSpeedNative(sonicStream, (float) speed);
        }
        return 0;
    }

    public int startRecord(String videoPath, RenderSurface textureId, boolean useRenderPipeline
            , Context context, boolean withAudio, int rotation) {
        // Returns -1 while a previous recording still holds the encoder.
        if (encoder != null) return -1;

        this.rotation = rotation;
        // Quarter turns swap the sides: 1280x720 at rotation 90 encodes as 720x1280.
        outputWidth = (rotation == 270 || rotation == 90) ? srcHeight : srcWidth;
        outputHeight = (rotation == 270 || rotation == 90) ? srcWidth : srcHeight;
        this.audioEnabled = withAudio;

        outputPath = videoPath;
        QHMediaFormat videoFormat = createVideoFormat(outputWidth, outputHeight, 2130708361);
        QHMediaFormat audioFormat = null;
        if (withAudio) {
            audioFormat = createAudioFormat();
            // The sonic stream starts at the current speed with rate and pitch 1, so only the
            // tempo changes.
            sonicStream = NativeMediaLib.sonicInitNative(audioSampleRate, audioChannels);
            NativeMediaLib.sonicSetSpeedNative(sonicStream, (float) speed);
            NativeMediaLib.sonicSetRateNative(sonicStream, 1.0f);
            NativeMediaLib.sonicSetPitchNative(sonicStream, 1.0f);
        }

        encoder = new MediaEncoder();
        useHardwareEncoder = isLegacySdk();
        encoder.prepare(videoPath, useHardwareEncoder, videoFormat, true, audioFormat, true, null, null);
        encoder.start();
        // Timing state resets for each recording; the first rendered frame sets startTimeNs.
        startTimeNs = Long.MIN_VALUE;
        audioPtsUs = Long.MIN_VALUE;
        audioBaseTime = 0;
        lastFrameTimeMs = 0;
        currentFrameTimeMs = 0;

        this.useRenderPipeline = useRenderPipeline;
        eglSurface = new PreviewRenderer(context);

        // A failure while setting up a render path returns 1. The encoder started above stays in
        // place until stopRecord.
        try {
            if (this.useRenderPipeline) {
                renderPipeline = new GlRenderer();
                renderPipeline.setRenderListener(this);
                FrameRenderer frameEnc = new CameraFrameRenderer(encoder.getInputSurface(), false, outputWidth, outputHeight);
                frameEnc.setEffect(null);
                renderPipeline.addFrameRenderer(frameEnc);
            } else if (useHardwareEncoder) {
                encoder.prepareLegacyInput(outputWidth, outputHeight, android.os.Build.VERSION.SDK_INT);
            } else {
                renderer = new InputSurface(textureId, encoder.getInputSurface(), true);
            }
            Logger2.info(TAG, "StandardRecorder.startEncode" + videoPath + "  " + withAudio);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "VideoRender error:" + e.toString());
            return 1;
        }

        return 0;
    }

    public int setRotation(int rotation) {
        this.textureId = rotation;
        return 0;
    }

    public int renderFrame(SurfaceTexture texture) {
        if (shouldDropFrame()) return -1;

        // Milliseconds since the first frame, scaled by speed, converted to ns. A frame 1000 ms in
        // at speed 2.0 is stamped 500,000,000 ns.
        long hostTime = applySpeed(currentFrameTimeMs - startTimeNs) * 1000000L;

        FrameTime frameTime = new FrameTime();
        frameTime.presentationTimeNs = hostTime;

        if (useRenderPipeline) {
            if (renderPipeline != null) renderPipeline.requestRender(frameTime);
        } else if (useHardwareEncoder) {
            encoder.makeCurrent();
            hostTime = drawFrame(frameTime);
            encoder.setPresentationTime(hostTime / 1000);
            encoder.swapBuffers();
        } else if (renderer != null) {
            renderer.makeCurrent();
            hostTime = drawFrame(frameTime);
            renderer.setPresentationTime(hostTime);
            renderer.swapBuffers();
        }
        return 0;
    }

    public void onAudioData(byte[] data, int len) {
        // Audio that arrives before the first video frame is dropped, which keeps audio timestamps
        // on the video's time base.
        if (encoder == null || startTimeNs == Long.MIN_VALUE || !audioEnabled) return;

        if (audioPtsUs == Long.MIN_VALUE) {
            // The first chunk's time is its offset from the first frame, in µs. audioBaseTime
            // keeps this value so that getElapsedMs counts from here.
            audioPtsUs = (SystemClock.elapsedRealtime() - startTimeNs) * 1000L;
            audioBaseTime = audioPtsUs;
            Logger2.info(TAG, "OnAuidoData gap" + audioPtsUs);
        }

        // The output buffer is twice the input size, grown to twice readLen when the sonic stream
        // holds more.
        byte[] playData = new byte[len * 2];
        QHCodecBufferInfo info = new QHCodecBufferInfo();

        NativeMediaLib.sonicPutBytesNative(sonicStream, data, len);
        int readLen = NativeMediaLib.sonicAvailableBytesNative(sonicStream);
        if (readLen > 0) {
            if (playData.length < readLen) {
                playData = new byte[readLen * 2];
            }
            NativeMediaLib.sonicReceiveBytesNative(sonicStream, playData, readLen);

            // Assumes 2 bytes per sample per channel: e.g. 4096 bytes of mono at 44100 Hz gives about 46,439 µs.
            long duration = (long) ((readLen / (2 * audioChannels)) * 1.0E6F / audioSampleRate);
            info.flags = 0;
            info.presentationTimeUs = audioPtsUs;
            info.size = readLen;
            info.offset = 0;
            // The next chunk's stamp follows on from this chunk's playback length, not from the
            // wall clock.
            audioPtsUs += duration;

            ByteBuffer buffer = ByteBuffer.allocateDirect(readLen);
            buffer.put(playData, 0, readLen);
            ((Buffer) buffer).position(0);
            encoder.writeSampleData(buffer, info, true, 1);
        }
    }

    public int stopRecord() {
        // Teardown order is the render paths first, then the encoder (released only on the legacy
        // path), then the sonic stream. Resetting the sonic handle to 0 keeps setSpeed from
        // calling native code.
        if (renderPipeline != null) {
            renderPipeline.release();
            renderPipeline = null;
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (encoder != null) {
            encoder.stop();
            if (useHardwareEncoder) encoder.release();
            encoder = null;
        }

        if (sonicStream != 0) {
            NativeMediaLib.sonicCloseNative(sonicStream);
            sonicStream = 0;
        }
        Logger2.info(TAG, "StandardRecorder.stopRecord");
        return 0;
    }

    public void disableFrameLimit() {
        frameLimit = false;
    }

    public long getRecordTime() {
        return getElapsedMs();
    }

    /**
     * Driven by audio, so it returns 0 until audio has been stamped and stays 0 with audio off.
     * Example: 2,500,000 µs past the base gives 2500 ms. The value survives stopRecord.
     */
    public long getElapsedMs() {
        if (audioPtsUs == Long.MIN_VALUE) return 0;
        return (audioPtsUs - audioBaseTime) / 1000;
    }

    @Override
    public long drawFrame(Object frameTime) {
        if (eglSurface != null) {
            // Scales for a crop of cropWidth x cropHeight into the output at the combined
            // rotation, then rotates by rotation about the negative z axis. The product applies
            // the scale to vertices before the rotation.
            float[] sx = MatrixUtils.calculateScale(MatrixUtils.TYPE_CROP,
                    outputWidth, outputHeight, cropWidth, cropHeight, rotation + rotationOffset);
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.scaleM(mvpMatrix, 0, sx[0], sx[1], 1.0f);
            float[] rotMatrix = new float[16];
            Matrix.setRotateM(rotMatrix, 0, rotation, 0, 0, -1.0f);
            float[] matrix = new float[16];
            Matrix.multiplyMM(matrix, 0, rotMatrix, 0, mvpMatrix, 0);
            eglSurface.setTransformMatrix(matrix);
            eglSurface.draw(textureId, 0, 0, outputWidth, outputHeight, rect.getVertexArray(), rect.getTexCoordArray());
        }
        // Returns the frame's ns stamp unchanged, whether or not anything was drawn.
        return ((FrameTime) frameTime).presentationTimeNs;
    }

    /**
     * The pipeline's buffer and encoder start/stop callbacks have no work here, and the
     * presentation offset is 0.
     */
    @Override
    public void onFrameBuffer(ByteBuffer data) {

    }

    @Override
    public long getPresentationOffset() {
        return 0;
    }

    @Override
    public void onEncoderStart() {

    }

    @Override
    public void onEncoderStop() {

    }

    private boolean shouldDropFrame() {
        // Reads the clock on every call, even for frames that end up dropped.
        currentFrameTimeMs = SystemClock.elapsedRealtime();

        if (startTimeNs == Long.MIN_VALUE)
            startTimeNs = SystemClock.elapsedRealtime();

        // Limiting applies only with frameLimit on, speed above 1 and a previous kept frame.
        boolean shouldFrame = frameLimit && speed > 1f && (lastFrameTimeMs != 0);

        if (shouldFrame && currentFrameTimeMs - lastFrameTimeMs < FRAME_INTERVAL_MS)
            return true;

        // A kept frame is snapped to exactly 66 ms after the last one. With the last frame at
        // 1000, a frame at 1040 is dropped, and a frame at 1100 is kept but stamped 1066.
        if (shouldFrame) {
            currentFrameTimeMs = lastFrameTimeMs + FRAME_INTERVAL_MS;
        }

        lastFrameTimeMs = currentFrameTimeMs;
        return false;
    }

    private long applySpeed(long time) {
        // Scaled by speed whether or not the frame limit is on, as the audio's tempo is.
        return (long) (time / speed);
    }


    private QHMediaFormat createVideoFormat(int width, int height, int colorFormat) {
        QHMediaFormat format = QHMediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger("color-format", colorFormat);
        format.setInteger("bitrate", videoBitrate);
        format.setInteger("frame-rate", frameRate);
        format.setInteger("i-frame-interval", iFrameInterval);
        return format;
    }

    private QHMediaFormat createAudioFormat() {
        QHMediaFormat format = QHMediaFormat.createAudioFormat("audio/mp4a-latm"
                , audioSampleRate, audioChannels);
        format.setInteger("bitrate", audioBitrate);
        format.setInteger("aac-profile", 2);

        format.setInteger("max-input-size", MAX_INPUT_SIZE);
        return format;
    }

    private boolean isLegacySdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Carries the ns stamp to drawFrame through requestRender's untyped argument.
     */
    private class FrameTime {
        /**
         * the time when the frame is ready
         */
        long presentationTimeNs;
    }

}
