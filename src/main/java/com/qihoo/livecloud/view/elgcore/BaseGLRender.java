package com.qihoo.livecloud.view.elgcore;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

/**
 * Small GL ES 2 helpers of the player's EGL renderer (call them with a current context).
 */
public final class BaseGLRender {

    private static final String TAG = "BaseGLRender";

    /** The kind of texture genTextures makes. */
    public enum TextureType { TEXTURE_2D, TEXTURE_EXTERNAL_OES }

    private BaseGLRender() {
    }

    /** One texture of the type, linear and clamped; returned as a one-element array. */
    public static int[] genTextures(TextureType type) {
        int target = type == TextureType.TEXTURE_EXTERNAL_OES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
        return textures;
    }

    public static void deleteTextures(int[] textures) {
        if (textures != null && textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }

    /** A compiled shader, or 0 when it does not compile (logged). */
    public static int createShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static void deleteProgram(int program) {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    public static void useProgram(int program) {
        GLES20.glUseProgram(program);
    }

    /** Sets a float uniform of the program by name (ignored when the program has none). */
    public static void uniform1f(int program, String name, float value) {
        int loc = GLES20.glGetUniformLocation(program, name);
        if (loc >= 0) {
            GLES20.glUniform1f(loc, value);
        }
    }

    public static void clear(float r, float g, float b, float a) {
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static void viewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    /** How drawArrays blends: source factor ONE (premultiplied) or SRC_ALPHA. */
    public enum BlendSrcType { BLEND_SRC_ONE, BLEND_SRC_ALPHA }

    /** Feeds a vertex attribute of the program (by name) from the buffer. */
    public static void vertexAttribPointer(int program, String name, int size, java.nio.FloatBuffer buffer) {
        int loc = GLES20.glGetAttribLocation(program, name);
        if (loc < 0 || buffer == null) {
            return;
        }
        buffer.position(0);
        GLES20.glEnableVertexAttribArray(loc);
        GLES20.glVertexAttribPointer(loc, size, GLES20.GL_FLOAT, false, 0, buffer);
    }

    public static void uniformMatrix4fv(int program, String name, float[] matrix) {
        int loc = GLES20.glGetUniformLocation(program, name);
        if (loc >= 0 && matrix != null) {
            GLES20.glUniformMatrix4fv(loc, 1, false, matrix, 0);
        }
    }

    /** Binds the texture to texture unit index. */
    public static void bindTexture(int index, TextureType type, int texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(type == TextureType.TEXTURE_EXTERNAL_OES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texture);
    }

    /** Points the sampler uniform (by name) at texture unit index. */
    public static void uniformTexture(int program, String name, int index) {
        int loc = GLES20.glGetUniformLocation(program, name);
        if (loc >= 0) {
            GLES20.glUniform1i(loc, index);
        }
    }

    /** Draws count vertices as a triangle strip, blended when blend is true. */
    public static void drawArrays(boolean blend, BlendSrcType src, int count) {
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(src == BlendSrcType.BLEND_SRC_ONE ? GLES20.GL_ONE : GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, count);
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
