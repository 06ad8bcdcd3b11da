/*
 * Switches the recorder to view.cameraId, reads back the preview size and orientation that
 * onDrawFrame and captures rely on, then restarts preview on the existing camera SurfaceTexture.
 */
package com.qihoo.recorder.business;

class EffectSetupTask implements Runnable {
    @Override public void run() {
        view.recorder.switchCamera(view.cameraId);
        view.previewWidth = view.recorder.getPreviewWidth();
        view.previewHeight = view.recorder.getPreviewHeight();
        view.cameraOrientation = view.recorder.getCameraOrientation();
        view.recorder.startPreview(view.cameraSurfaceTexture);
    }
    final CameraEffectView view;

    EffectSetupTask(CameraEffectView view) {
        this.view = view;
    }
}
