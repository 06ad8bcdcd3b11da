package com.qihoo.render.effect;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.qihoo.render.common.GlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A filter of the camera/effect pipeline: draws a 2D texture through a shader program into the
 * current target, at a viewport. The plain renderer copies the texture; subclasses give their
 * own shaders (getVertexShaderId/getFragmentShaderId: raw resources, 0 = the built-in copy
 * shader) and parameters. Float parameters set with setFloatParameter are passed to the
 * fragment shader as uniforms of the same name. Create and draw on the GL thread; the program
 * is built at the first draw.
 */
public class PreviewRenderer {

    private static final String TAG = "PreviewRenderer";

    static final String DEFAULT_VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";
    static final String DEFAULT_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    protected final Context context;
    protected int programHandle;
    protected int positionLocation = -1;
    protected int texCoordLocation = -1;
    protected int textureLocation = -1;
    /** The buffers of the last draw (subclasses draw more with them). */
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected final Map<String, Object> parameters = new HashMap<>();
    protected final Map<String, Float> floatParameters = new HashMap<>();
    /** Position transform of the quad (uMVPMatrix of the built-in vertex shader); identity by default. */
    protected final float[] mvpMatrix = GlUtil.IDENTITY_MATRIX.clone();

    public PreviewRenderer(Context context) {
        this.context = context;
    }

    /** Raw resource of the vertex shader; 0 = built-in. */
    protected int getVertexShaderId() {
        return 0;
    }

    /** Raw resource of the fragment shader; 0 = built-in copy shader. */
    protected int getFragmentShaderId() {
        return 0;
    }

    protected String getVertexShader() {
        String s = readRaw(getVertexShaderId());
        return s != null ? s : DEFAULT_VERTEX_SHADER;
    }

    protected String getFragmentShader() {
        String s = readRaw(getFragmentShaderId());
        return s != null ? s : DEFAULT_FRAGMENT_SHADER;
    }

    /** The text of a raw resource, or null (no id, no context, or unreadable). */
    protected String readRaw(int rawId) {
        if (rawId == 0 || context == null) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot read shader " + rawId + ": " + e);
            return null;
        }
    }

    /** Builds the program (once); false when it cannot be built. */
    protected boolean ensureProgram() {
        if (programHandle != 0) {
            return true;
        }
        programHandle = GlUtil.createProgram(getVertexShader(), getFragmentShader());
        if (programHandle == 0) {
            return false;
        }
        positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        textureLocation = GLES20.glGetUniformLocation(programHandle, "sTexture");
        onProgramCreated();
        return true;
    }

    /** After the program is linked (look up own uniforms here). */
    protected void onProgramCreated() {
    }

    /** Before the draw call, with the program in use (set own uniforms here). */
    protected void onPreDraw() {
    }

    /** The quad's position transform (scale to fit, rotation); a 4x4 column-major matrix. */
    public void setMatrix(float[] matrix) {
        if (matrix != null && matrix.length >= 16) {
            System.arraycopy(matrix, 0, mvpMatrix, 0, 16);
        }
    }

    /** Same as setMatrix (the recorder's name for it). */
    public void setTransformMatrix(float[] matrix) {
        setMatrix(matrix);
    }

    public int setParameter(String key, Object value) {
        if (key == null) {
            return -1;
        }
        parameters.put(key, value);
        if (value instanceof Number) {
            floatParameters.put(key, ((Number) value).floatValue());
        }
        return 0;
    }

    /** A number parameter as long (e.g. "timeMs"); 0 when unset. */
    public long getLongParameter(String key) {
        Object value = parameters.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public int setFloatParameter(String key, float value) {
        if (key == null) {
            return -1;
        }
        floatParameters.put(key, value);
        return 0;
    }

    /**
     * Draws inputTexId (a 2D texture) with the quad buffers into the viewport x, y, width,
     * height of the current target.
     */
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
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexId);
        if (textureLocation >= 0) {
            GLES20.glUniform1i(textureLocation, 0);
        }
        int mvpLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        if (mvpLocation >= 0) {
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        }
        for (Map.Entry<String, Float> e : floatParameters.entrySet()) {
            int loc = GLES20.glGetUniformLocation(programHandle, e.getKey());
            if (loc >= 0) {
                GLES20.glUniform1f(loc, e.getValue());
            }
        }
        vertexBuffer.position(0);
        coordBuffer.position(0);
        if (positionLocation >= 0) {
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        }
        if (texCoordLocation >= 0) {
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        }
        onPreDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.checkGlError("PreviewRenderer draw");
        if (positionLocation >= 0) {
            GLES20.glDisableVertexAttribArray(positionLocation);
        }
        if (texCoordLocation >= 0) {
            GLES20.glDisableVertexAttribArray(texCoordLocation);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Same as drawFrame. */
    public void draw(int inputTexId, int x, int y, int width, int height,
                     FloatBuffer vertexBuffer, FloatBuffer coordBuffer) {
        drawFrame(inputTexId, x, y, width, height, vertexBuffer, coordBuffer);
    }

    public void release() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }
}
