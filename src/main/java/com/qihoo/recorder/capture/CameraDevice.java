package com.qihoo.recorder.capture;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.qihoo.recorder.log.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One camera of the device (android.hardware.Camera) for the shooting engine: opened by facing
 * (Camera.CameraInfo.CAMERA_FACING_FRONT / BACK), set up for video, previewing into a
 * SurfaceTexture, with flash, zoom, exposure and focus. Calls on a closed camera do nothing.
 */
public class CameraDevice {
    private static final String TAG = "CameraDevice";
    /** Preview sizes above this width are not used (encoder and memory). */
    private static final int MAX_PREVIEW_WIDTH = 1920;

    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraId = -1;
    /** The preview runs (startPreview until stopPreview / release). */
    private boolean previewRunning;
    /** A preview texture is attached. */
    private boolean surfaceReady;
    /** The open camera was set up for video (recording hint) by setupCamera. */
    private boolean videoMode;

    /** Opens the camera of the current facing (or the first camera); null when none opens. */
    public Camera open() {
        if (camera != null) {
            return camera;
        }
        int id = findCamera(facing);
        if (id < 0 && Camera.getNumberOfCameras() > 0) {
            id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            facing = info.facing;
        }
        if (id < 0) {
            return null;
        }
        try {
            camera = Camera.open(id);
            cameraId = id;
        } catch (RuntimeException e) {
            Logger2.error(TAG, "open camera " + id + " failed: " + e);
            camera = null;
        }
        return camera;
    }

    /**
     * Makes the camera of this facing the open one (reopening when another is open) and sets it
     * up for video: continuous video focus and the recording hint where supported. Returns the
     * facing in use, or -1 when no camera is open.
     */
    public int setupCamera(int facing) {
        if (this.facing != facing || camera == null) {
            release();
            this.facing = facing;
            open();
        }
        if (camera == null) {
            return -1;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            params.setRecordingHint(true);
            camera.setParameters(params);
            videoMode = true;
        } catch (RuntimeException e) {
            Logger2.error(TAG, "setup failed: " + e);
        }
        return this.facing;
    }

    /** The next open() takes the other camera. */
    public void switchFacing() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Picks and sets the preview size for the aspect code (169 = 16:9, 43 = 4:3, 11 = 1:1): the
     * widest supported size of that ratio up to MAX_PREVIEW_WIDTH, else the size of the nearest
     * ratio. null when no camera is open.
     */
    public CameraPreviewSize getPreviewSize(int aspectRatio) {
        if (camera == null) {
            return null;
        }
        float wanted = aspectRatio == 43 ? 4f / 3f : aspectRatio == 11 ? 1f : 16f / 9f;
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes == null || sizes.isEmpty()) {
                return null;
            }
            Camera.Size best = null;
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (size.width > MAX_PREVIEW_WIDTH) {
                    continue;
                }
                float diff = Math.abs((float) size.width / size.height - wanted);
                boolean better = best == null || diff < bestDiff - 0.01f
                        || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width);
                if (better) {
                    best = size;
                    bestDiff = diff;
                }
            }
            if (best == null) {
                best = sizes.get(0);
            }
            params.setPreviewSize(best.width, best.height);
            camera.setParameters(params);
            return new CameraPreviewSize(best.width, best.height);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "preview size failed: " + e);
            return null;
        }
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        if (camera != null) {
            camera.setPreviewTexture(surfaceTexture);
            surfaceReady = surfaceTexture != null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
            previewRunning = true;
        }
    }

    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Logger2.error(TAG, "stop preview: " + e);
            }
        }
        previewRunning = false;
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        previewRunning = false;
        surfaceReady = false;
        videoMode = false;
    }

    /** The open camera is set up for video recording (setupCamera). */
    public boolean isVideoRecording() {
        return camera != null && videoMode;
    }

    public boolean isPreviewRunning() {
        return camera != null && previewRunning;
    }

    /** A preview texture is attached to the open camera. */
    public boolean isSurfaceReady() {
        return camera != null && surfaceReady;
    }

    /** Exposure compensation index, clamped to the camera's min..max. */
    public void setExposureCompensation(int value) {
        if (!isExposureSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setExposureCompensation(Math.max(params.getMinExposureCompensation(),
                Math.min(params.getMaxExposureCompensation(), value)));
        camera.setParameters(params);
    }

    /** The open android.hardware.Camera, or null. */
    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** The torch on or off, where the camera has one. */
    public void setFlashOn(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                params.setFlashMode(mode);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            Logger2.error(TAG, "flash: " + e);
        }
    }

    public boolean isZoomSupported() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    public boolean isExposureSupported() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        return params.getMinExposureCompensation() != 0 || params.getMaxExposureCompensation() != 0;
    }

    public boolean isMeteringSupported() {
        return camera != null && camera.getParameters().getMaxNumMeteringAreas() > 0;
    }

    /** Zoom step 0..max (clamped). */
    public void setZoom(int level) {
        if (!isZoomSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), level)));
        camera.setParameters(params);
    }

    /** Exposure from -1 (darkest) to 1 (brightest); 0 is the camera's own. */
    public void setExposure(float level) {
        if (!isExposureSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        float l = Math.max(-1f, Math.min(1f, level));
        int index = l >= 0 ? Math.round(l * params.getMaxExposureCompensation())
                : Math.round(-l * params.getMinExposureCompensation());
        params.setExposureCompensation(index);
        camera.setParameters(params);
    }

    public void autoFocus() {
        if (camera == null || !CameraUtils.isFocusSupported(camera)) {
            return;
        }
        try {
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "auto focus: " + e);
        }
    }

    /** Focuses (and meters) on rect, in the camera's -1000..1000 coordinates. */
    public void setFocusArea(Rect rect) {
        if (camera == null || rect == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(rect, 1000));
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(areas);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(areas);
            }
            camera.setParameters(params);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "focus area: " + e);
        }
        autoFocus();
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
