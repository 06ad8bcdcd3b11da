package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.qihoo.recorder.session.RecordEngine;
import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.effect.CameraInputRenderer;
import com.qihoo.render.effect.PinInPicEffect;
import com.qihoo.render.effect.PreviewRenderer;
import com.qihoo.vision.QhActionApi;

import java.util.List;

/**
 * The camera screen of the record page (RecordFragment2): shows the camera through the effect
 * chain (LUT, beauty, pictures laid over it) and records takes with the engine
 * (ShortVideoRecorder, segment by segment). The drawing is CameraEffectRenderer's on the GL
 * thread; the public calls queue their work there. setVideoSize / setBitRate / setRecordCallBack
 * go before the view is shown.
 */
public class CameraEffectView extends EffectChainView implements SurfaceTexture.OnFrameAvailableListener {

    final ShortVideoRecorder recorder = new ShortVideoRecorder();
    RecordEngine.RecordEngineListener captureListener;

    int videoWidth = 720;
    int videoHeight = 1280;
    /** Bit rate at 1280x720; other sizes scale it by pixel count. */
    int baseBitRate = 4000000;
    int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    int cameraOrientation;
    int previewWidth;
    int previewHeight;
    int surfaceWidth;
    int surfaceHeight;

    CameraInputRenderer cameraInputRenderer;
    int cameraTextureId;
    SurfaceTexture cameraSurfaceTexture;
    FrameBuffer frameBuffer;
    PreviewRenderer previewRenderer;
    final Drawable2d vertexData = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    final float[] mvpMatrix = new float[16];
    final float[] transformMatrix = new float[16];
    List<PinInPicEffect> pinInPicEffects;

    /** A thumbnail of the next frame is wanted, at captureWidth x captureHeight. */
    volatile boolean captureRequested;
    int captureWidth;
    int captureHeight;
    int captureRotation;

    volatile boolean recording;

    public CameraEffectView(Context context) {
        super(context);
        setRendererCallback(new CameraEffectRenderer(this));
    }

    public CameraEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRendererCallback(new CameraEffectRenderer(this));
    }

    /** A camera frame arrived: draw it. */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setBitRate(int bitRate) {
        baseBitRate = bitRate;
    }

    /** Told the progress, audio, thumbnails and segments of the takes. */
    public void setRecordCallBack(RecordEngine.RecordEngineListener listener) {
        captureListener = listener;
        recorder.setListener(listener);
    }

    /** Starts a take into path; rotation (degrees) turns the recorded picture and thumbnail. */
    public void startRecord(String path, int rotation) {
        captureRotation = rotation;
        queueEvent(new EffectStartTask(this, path, rotation));
    }

    public void stopRecord() {
        queueEvent(new EffectStopTask(this));
    }

    /** Stops the camera preview (the page goes away); setCameraStop(false) brings it back. */
    public void pausePreview() {
        setCameraStop(true);
    }

    /** stop: the camera is released (page paused); false: it is opened again and previews. */
    public void setCameraStop(final boolean stop) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                recorder.setPreviewPaused(stop, cameraId);
                if (!stop && cameraSurfaceTexture != null) {
                    previewWidth = recorder.getPreviewWidth();
                    previewHeight = recorder.getPreviewHeight();
                    cameraOrientation = recorder.getCameraOrientation();
                    recorder.startPreview(cameraSurfaceTexture);
                }
            }
        });
    }

    /** Front to back camera and back. */
    public void switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        queueEvent(new EffectSetupTask(this));
    }

    /** The camera's torch on or off (the record pages' lamp button). */
    public void setFlashOn(final boolean on) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    recorder.flashOn();
                } else {
                    recorder.flashOff();
                }
            }
        });
    }

    /** Beauty and reshape levels; the face data come from the vision api. */
    public void setBeauty(BeautyParams params, QhActionApi api) {
        queueEvent(new BeautyTask(this, BeautyBean.from(params), api));
    }

    /** Asks for a thumbnail of the next frame at this size (given to onThumbnail). */
    public void setThumbnailSize(int width, int height) {
        captureWidth = width;
        captureHeight = height;
        captureRequested = width > 0 && height > 0;
    }

    /** Removes the pictures laid over the camera. */
    public void clearClips() {
        queueEvent(new EffectClearTask(this));
    }

    /** Lays the picture of the option over the camera (the record page's subtitle frame). */
    public void addClip(ClipOption option) {
        queueEvent(new PinInPicTask(this, option));
    }
}
