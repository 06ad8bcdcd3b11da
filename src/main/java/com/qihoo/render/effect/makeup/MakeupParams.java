package com.qihoo.render.effect.makeup;

/**
 * Per-frame values of the makeup filters (MakeupPixelFilter, BeautyMakeupFilter): the strength
 * and offset/rotation of the reshape, and the integer arguments handed to the makeup library's
 * draw calls (BeautyMakeupFilter fills them from the frame size each frame).
 */
public class MakeupParams {
    public float strength;
    public float offsetX;
    public float offsetY;
    public float rotation;

    public int faceType;
    public int lutId;
    public int blendMode;
    public int lutHeight;
    public int count;
}
