package com.qihoo.recorder.util;

/**
 * Scale factors for drawing a source frame on a full-viewport quad of the target without
 * distorting it. The source is turned by rotation first (90 or 270 swap its width and height).
 */
public class MatrixUtils {
    /** Shows the whole source, leaving bars (letterbox). */
    public static final int TYPE_FIT = 0;
    /** Fills the target, cutting what sticks out (center crop). */
    public static final int TYPE_CROP = 1;

    /**
     * {sx, sy} for Matrix.scaleM. Example: a 1280x720 preview at rotation 90 (so 720x1280) on a
     * 1080x1080 target with TYPE_CROP gives {1, 1.78}: the quad is stretched in y and cropped.
     */
    public static float[] calculateScale(int type, int dstWidth, int dstHeight, int srcWidth, int srcHeight, int rotation) {
        float[] scale = {1.0f, 1.0f};
        if (dstWidth <= 0 || dstHeight <= 0 || srcWidth <= 0 || srcHeight <= 0) {
            return scale;
        }
        int r = ((rotation % 360) + 360) % 360;
        float srcAspect = (r == 90 || r == 270) ? (float) srcHeight / srcWidth : (float) srcWidth / srcHeight;
        float dstAspect = (float) dstWidth / dstHeight;
        boolean srcWider = srcAspect > dstAspect;
        if (type == TYPE_CROP) {
            if (srcWider) {
                scale[0] = srcAspect / dstAspect;
            } else {
                scale[1] = dstAspect / srcAspect;
            }
        } else {
            if (srcWider) {
                scale[1] = dstAspect / srcAspect;
            } else {
                scale[0] = srcAspect / dstAspect;
            }
        }
        return scale;
    }
}
