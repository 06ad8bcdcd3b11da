package com.qihoo.recorder.business;

/**
 * What the camera beauty filters take: the makeup engine's skin parameters 2..6 (smoothing,
 * whitening, brightness, rosiness, sharpening; 0..1) and the scales of the reshape LUTs
 * (big eye, small face, slim face; 0 = no change).
 */
public class BeautyBean {
    public float beautyParam2;
    public float beautyParam3;
    public float beautyParam4;
    public float beautyParam5;
    public float beautyParam6;
    public float bigEye;
    public float smallFace;
    public float slimFace;

    /** The bean for the record page's levels. */
    public static BeautyBean from(BeautyParams params) {
        BeautyBean b = new BeautyBean();
        if (params == null) {
            return b;
        }
        b.beautyParam2 = params.smoothLevel;
        b.beautyParam3 = params.whitenLevel;
        b.beautyParam4 = params.brightLevel;
        b.beautyParam5 = params.rosyLevel;
        b.beautyParam6 = params.sharpenLevel;
        b.bigEye = params.eyeEnlargeLevel;
        b.slimFace = params.faceSlimLevel;
        b.smallFace = params.chinLevel;
        return b;
    }
}
