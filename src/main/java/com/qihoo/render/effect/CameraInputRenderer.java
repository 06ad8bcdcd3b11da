package com.qihoo.render.effect;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.qihoo.render.common.GlUtil;

import java.nio.FloatBuffer;

/**
 * The first step of the camera pipeline: draws the camera's external (OES) texture through the
 * SurfaceTexture's transform matrix into the current target (the input frame buffer).
 */
public class CameraInputRenderer extends PreviewRenderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private final float[] transformMatrix = GlUtil.IDENTITY_MATRIX.clone();
    private int texMatrixLocation = -1;

    public CameraInputRenderer(Context context) {
        super(context);
    }

    /**
     * For the camera input this is the texture matrix SurfaceTexture.getTransformMatrix gave for
     * the current frame (the quad itself is not moved).
     */
    @Override
    public void setTransformMatrix(float[] matrix) {
        if (matrix != null && matrix.length >= 16) {
            System.arraycopy(matrix, 0, transformMatrix, 0, 16);
        }
    }

    @Override
    protected String getVertexShader() {
        return VERTEX_SHADER;
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    protected void onProgramCreated() {
        texMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
    }

    @Override
    protected void onPreDraw() {
        if (texMatrixLocation >= 0) {
            GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, transformMatrix, 0);
        }
    }

    /** Draws the OES texture inputTexId (the camera's) into the viewport. */
    @Override
    public void drawFrame(int inputTexId, int x, int y, int width, int height,
                          FloatBuffer vertexBuffer, FloatBuffer coordBuffer) {
        this.vertexBuffer = vertexBuffer;
        this.texCoordBuffer = coordBuffer;
        if (vertexBuffer == null || coordBuffer == null || !ensureProgram()) {
            return;
        }
        GLES20.glViewport(x, y, width, height);
        GLES20.glUseProgram(programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTexId);
        if (textureLocation >= 0) {
            GLES20.glUniform1i(textureLocation, 0);
        }
        vertexBuffer.position(0);
        coordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        onPreDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.checkGlError("CameraInputRenderer draw");
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
}
