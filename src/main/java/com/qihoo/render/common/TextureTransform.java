package com.qihoo.render.common;

import java.nio.FloatBuffer;

/**
 * Texture coordinates of the full-viewport quad (triangle strip: bottom-left, bottom-right,
 * top-left, top-right) turned by a multiple of 90 degrees and optionally flipped upside down,
 * e.g. to draw a bitmap uploaded top row first.
 */
public class TextureTransform {
    private static final float[] VERTICES = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };
    private static final float[] TEX_NONE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] TEX_90 = {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};
    private static final float[] TEX_180 = {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};
    private static final float[] TEX_270 = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    /** The 8 texture coordinates for degrees (0, 90, 180, 270), flipped vertically when flip. */
    public float[] getRotation(int degrees, boolean flip) {
        float[] base;
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                base = TEX_90;
                break;
            case 180:
                base = TEX_180;
                break;
            case 270:
                base = TEX_270;
                break;
            default:
                base = TEX_NONE;
                break;
        }
        float[] coords = base.clone();
        if (flip) {
            for (int i = 1; i < coords.length; i += 2) {
                coords[i] = 1f - coords[i];
            }
        }
        return coords;
    }

    /** Writes the full quad into vertexBuffer and the coordinates into texCoordBuffer. */
    public void apply(float[] texCoords, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer.put(VERTICES).position(0);
        }
        if (texCoordBuffer != null && texCoords != null) {
            texCoordBuffer.clear();
            texCoordBuffer.put(texCoords).position(0);
        }
    }
}
