package com.qihoo.recorder.session;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import com.qihoo.render.surface.RenderSurface;

/**
 * The controls of one recording session (SVRecorder): camera and preview, audio capture thread,
 * and the recording of the rendered camera frames with tempo-scaled timestamps. Return values
 * are 0 on success and negative on failure.
 */
public interface SessionControl {

    void disableTempoStretch();

    int setVideoParam(int width, int height, int frameRate, int videoBitrate, int videoIFrameInterval);

    int setAudioParam(int sampleRate, int channels, int bytesPerSample, int audioBitrate);

    int openCamera(int cameraId);

    int startCameraPreview(SurfaceTexture surface);

    int switchCamera(int cameraId);

    int closeCamera();

    int getCameraOrientation();

    int getPreviewWidth();

    int getPreviewHeight();

    int disableFlash();

    int enableFlash();

    boolean isAutoFocusSupported();

    boolean isVideoRecording();

    boolean isPreviewRunning();

    boolean isSurfaceReady();

    boolean hasCamera();

    int setExposureCompensation(int value);

    int setZoom(float zoom);

    int resetFocus();

    void setMeteringArea(Rect rect);

    int startAudioThread();

    int stopAudioThread();

    boolean hasAudioData();

    int startRecording(String saveFile, RenderSurface renderSurface, boolean pipelineRender, Context context,
                       double vtempo, boolean needvtempo);

    int setRotation(int direction);

    int renderFrame(SurfaceTexture surfaceTexture);

    int stopRecord();
}
