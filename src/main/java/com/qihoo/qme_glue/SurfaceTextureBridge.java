/*
 * Wraps a caller-supplied texture id in a SurfaceTexture and a Surface; each frame arrival calls
 * frameAvailable with mNativeId. updateTexImage latches the newest frame and logs rather than
 * throws on failure. getTransformMatrix fills and returns a shared array, and release frees the
 * texture objects and the Surface.
 */
package com.qihoo.qme_glue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

public class SurfaceTextureBridge {
    private String TAG = "SurfaceTextureBridge";
    private SurfaceTexture texture;
    private Surface surface;
    private int mTextureId = -1;
    private float[] matrix = new float[16];
    private int[] textureHandle = new int[1];
    long mNativeId;

    /**
     * The first call decides the texture; later calls return the cached Surface and ignore their
     * argument.
     */
    public Surface getSurface(int textureId) {
        if (surface != null) {
            return surface;
        }

        texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                frameAvailable(mNativeId);
            }
        });
        surface = new Surface(texture);

        return surface;
    }

    public int getTextureId() {
        return mTextureId;
    }

    private int createTexture(int format) {
        GLES20.glGenTextures(1, textureHandle, 0);
        checkGlError("glGenTextures");

        GLES20.glBindTexture(format, textureHandle[0]);
        checkGlError("glBindTexture " + textureHandle[0]);

        GLES20.glTexParameterf(format, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(format, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(format, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(format, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");

        return textureHandle[0];
    }

    private int checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            String msg = op + ": glError 0x" + java.lang.Integer.toHexString(error);
            Log.e(TAG, msg);
            return -1;
        }
        return 0;
    }

    final native void frameAvailable(long nativeId);

    /**
     * A null texture or a GL failure is logged and the frame is skipped.
     */
    public void updateTexImage() {
        try {
            texture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "updateTexImage error:" + e);
        }
    }

    /**
     * Returns the internal array itself, overwritten on each call, so copy it to keep a value.
     */
    public float[] getTransformMatrix() {
        texture.getTransformMatrix(matrix);
        return matrix;
    }

    /**
     * Releases the SurfaceTexture before the Surface built on it, and nulls each so repeated calls
     * do nothing.
     */
    public void release() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, textureHandle, 0);
            mTextureId = -1;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void sayHello() {
        Log.e(TAG, "java: hello native");
    }
}
