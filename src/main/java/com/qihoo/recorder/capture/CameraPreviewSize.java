package com.qihoo.recorder.capture;

/** A camera preview size in pixels (the sensor's landscape orientation). */
public class CameraPreviewSize {
    private final int width;
    private final int height;

    public CameraPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
