package com.media.editor.colorpicker.gather;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Framebuffer objects of the chroma-key stages: each stage renders into a framebuffer whose colour
 * attachment is its output texture. Must be called on the GL thread.
 */
public class FramebufferUtils {

    static int generateFramebuffer() {
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GlErrorChecker.checkGlError();
        return framebuffers[0];
    }

    /** Binds textureId as colour attachment 0 of framebufferId; the default framebuffer is bound after. */
    static void attachTexture(int framebufferId, int textureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GlErrorChecker.checkGlError();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Deletes the framebuffer and its attached texture; negative ids are skipped. */
    static void deleteFramebuffer(int framebufferId, int textureId) {
        if (framebufferId >= 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
        }
        if (textureId >= 0) {
            TextureUtils.deleteTexture(textureId);
        }
        Log.v("jdoe", "jdoe FramebufferUtils deleted fb=" + framebufferId + " tex=" + textureId);
    }
}
