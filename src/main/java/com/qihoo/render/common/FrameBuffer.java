package com.qihoo.render.common;

import android.opengl.GLES20;

/**
 * An offscreen render target: a framebuffer object with an RGBA texture of width x height.
 * bind() sends drawing into the texture (and sets the viewport to it), unbind() back to the
 * screen; getTextureId() is the result to draw with. Create, use and release it on the GL thread.
 */
public class FrameBuffer {

    private final int width;
    private final int height;
    private int frameBufferId;
    private int textureId;
    private final int[] previousViewport = new int[4];

    public FrameBuffer(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        textureId = GlUtil.createTexture(this.width, this.height, null, GLES20.GL_TEXTURE_2D);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            android.util.Log.e(GlUtil.TAG, "framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }

    public void bind() {
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previousViewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (previousViewport[2] > 0 && previousViewport[3] > 0) {
            GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);
        }
    }

    public void release() {
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            frameBufferId = 0;
        }
        if (textureId != 0) {
            GlUtil.deleteTexture(textureId);
            textureId = 0;
        }
    }
}
