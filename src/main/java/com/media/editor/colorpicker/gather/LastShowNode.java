package com.media.editor.colorpicker.gather;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Last stage of the chroma-key graph: draws the texture of the stage before it onto the view
 * (default framebuffer), fitted into the view with the source bitmap's aspect ratio.
 */
public class LastShowNode extends GLNode {
    private final String vertexShaderSource = "" +
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "  vTextureCoord = aTextureCoord;\n" +
            "}\n";
    private final String fragmentShaderSource = "" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTextureCoord);\n" +
            "}\n";

    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;

    @Override
    public void init() {
        program = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        if (program > 0) {
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        }
        vertexBuffer = toBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        // Texture rows run top-down while GL's y runs bottom-up, so v is flipped.
        texCoordBuffer = toBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
        super.init();
    }

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }

    @Override
    public void render(int inputTexture) {
        if (program <= 0 || inputTexture < 0 || viewWidth <= 0 || viewHeight <= 0) {
            Log.e("jdoe", "jdoe LastShowNode render skipped");
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int w = viewWidth;
        int h = viewHeight;
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // Fit inside the view, centred.
            float scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
            w = Math.round(bitmapWidth * scale);
            h = Math.round(bitmapHeight * scale);
        }
        GLES20.glViewport((viewWidth - w) / 2, (viewHeight - h) / 2, w, h);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlErrorChecker.checkGlErrorTag("LastShowNode render");
    }

    @Override
    public void destroy() {
        ShaderUtils.deleteProgram(program);
        program = 0;
        super.destroy();
    }

    private static FloatBuffer toBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }
}
