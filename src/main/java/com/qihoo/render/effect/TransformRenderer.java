package com.qihoo.render.effect;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws an external (OES) texture, a camera or decoder frame, through the SurfaceTexture's
 * texture matrix and a position transform (rotation, aspect fit) into the current target: the
 * first pass of VideoEffectRenderManager.
 */
public class TransformRenderer extends CameraInputRenderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private int mvpMatrixLocation = -1;

    public TransformRenderer(Context context) {
        super(context);
    }

    /** Position transform of the quad (4x4, column-major). */
    public void setMvpMatrix(float[] matrix) {
        setMatrix(matrix);
    }

    /** The frame's texture matrix (SurfaceTexture.getTransformMatrix). */
    public void setTextureMatrix(float[] matrix) {
        setTransformMatrix(matrix);
    }

    @Override
    protected String getVertexShader() {
        return VERTEX_SHADER;
    }

    @Override
    protected void onProgramCreated() {
        super.onProgramCreated();
        mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        if (mvpMatrixLocation >= 0) {
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        }
    }
}
