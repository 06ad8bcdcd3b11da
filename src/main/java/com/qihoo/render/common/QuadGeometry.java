package com.qihoo.render.common;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The textured quad of TextureRenderer: its texture (target 0 = external OES, else 2D), the
 * sampler settings, and the interleaved vertex buffer (x, y, u, v per corner, triangle strip)
 * bound to the program's position and texture-coordinate attributes.
 */
public class QuadGeometry {

    private static final int FLOATS_PER_VERTEX = 4;
    private static final int STRIDE = FLOATS_PER_VERTEX * 4;

    private static final float[] QUAD = {
            // x, y, u, v
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };
    /** Same quad with v flipped (2D textures uploaded from bitmaps have their rows top-down). */
    private static final float[] QUAD_FLIPPED = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    private final FloatBuffer quad = GlUtil.createFloatBuffer(QUAD);
    private final FloatBuffer quadFlipped = GlUtil.createFloatBuffer(QUAD_FLIPPED);
    private int[] ownedTextures;

    static int glTarget(int target) {
        return target == 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    /** Generates ids.length textures into ids and binds the first; returns it, or -1. */
    public int createTextureIds(int target, int[] ids) {
        if (ids == null || ids.length == 0) {
            return -1;
        }
        GLES20.glGenTextures(ids.length, ids, 0);
        if (GlUtil.checkGlError("glGenTextures") < 0 || ids[0] == 0) {
            return -1;
        }
        ownedTextures = ids.clone();
        GLES20.glBindTexture(glTarget(target), ids[0]);
        return ids[0];
    }

    /** Linear filtering and edge clamping on the bound texture; 0 or a negative GL error. */
    public int createSampler(int target) {
        int t = glTarget(target);
        GLES20.glTexParameterf(t, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(t, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(t, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(t, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return GlUtil.checkGlError("createSampler");
    }

    /** The quad to draw a texture of the unit with: OES frames as they are, 2D bitmaps flipped. */
    public FloatBuffer prepareBuffer(int textureUnit, boolean isOes) {
        FloatBuffer b = isOes ? quad : quadFlipped;
        b.position(0);
        return b;
    }

    /** Points the two attributes at the buffer; 0 or a negative GL error. */
    public int bindBuffer(FloatBuffer buffer, int positionLocation, int texCoordLocation) {
        buffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, STRIDE, buffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        buffer.position(2);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, STRIDE, buffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        buffer.position(0);
        return GlUtil.checkGlError("bindBuffer");
    }

    /** Deletes the textures createTextureIds made. */
    public void release() {
        if (ownedTextures != null) {
            GLES20.glDeleteTextures(ownedTextures.length, ownedTextures, 0);
            ownedTextures = null;
        }
    }
}
