package com.qihoo.recorder.business;

/**
 * The levels of the camera beauty and face-reshape filters, each 0 (off) .. 1 (strongest):
 * skin smoothing, whitening, brightness, rosiness, sharpening, eye enlarging, face slimming and
 * chin. A new instance has every level off.
 */
public class BeautyParams {
    public float smoothLevel;
    public float whitenLevel;
    public float brightLevel;
    public float rosyLevel;
    public float sharpenLevel;
    public float eyeEnlargeLevel;
    public float faceSlimLevel;
    public float chinLevel;

    /** Whether any beauty (skin) level is on. */
    public boolean hasBeauty() {
        return smoothLevel > 0 || whitenLevel > 0 || brightLevel > 0 || rosyLevel > 0 || sharpenLevel > 0;
    }

    /** Whether any reshape level is on. */
    public boolean hasReshape() {
        return eyeEnlargeLevel > 0 || faceSlimLevel > 0 || chinLevel > 0;
    }

    /** Each level limited to 0..1. */
    public BeautyParams clamped() {
        BeautyParams p = new BeautyParams();
        p.smoothLevel = clamp(smoothLevel);
        p.whitenLevel = clamp(whitenLevel);
        p.brightLevel = clamp(brightLevel);
        p.rosyLevel = clamp(rosyLevel);
        p.sharpenLevel = clamp(sharpenLevel);
        p.eyeEnlargeLevel = clamp(eyeEnlargeLevel);
        p.faceSlimLevel = clamp(faceSlimLevel);
        p.chinLevel = clamp(chinLevel);
        return p;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    @Override
    public String toString() {
        return "BeautyParams{smooth=" + smoothLevel + ", whiten=" + whitenLevel + ", bright=" + brightLevel
                + ", rosy=" + rosyLevel + ", sharpen=" + sharpenLevel + ", eye=" + eyeEnlargeLevel
                + ", faceSlim=" + faceSlimLevel + ", chin=" + chinLevel + "}";
    }
}
