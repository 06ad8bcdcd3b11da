package com.qihoo.recorder.capture;

import android.hardware.Camera;

import java.util.List;

/** What a camera can do, read from its parameters. */
public class CameraUtils {

    /** The camera can focus on request (auto focus mode). */
    public static boolean isFocusSupported(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            List<String> modes = camera.getParameters().getSupportedFocusModes();
            return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
