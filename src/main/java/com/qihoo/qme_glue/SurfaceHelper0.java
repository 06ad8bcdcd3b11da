/*
 * Creates an OES texture in the current GL context and exposes it to a decoder as a Surface backed
 * by a SurfaceTexture. Frame arrivals call frameAvailable with mNatvieId, and updateTexImage
 * latches the frame and forwards its transform matrix to native code. The GL context must be
 * current on the calling thread both for creation and for releasResource's texture deletion.
 */
package com.qihoo.qme_glue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

public class SurfaceHelper0 {
    private String TAG = "SurfaceHelper";
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private int mTexId = -1;
    float[] tMatrix =new float[16];
    long mNatvieId;

    public Surface getSurfaceForDecode()
    {
        // Later calls return the cached Surface without creating a second texture.
        if(mSurface != null)
        {
            return mSurface;
        }

        mTexId = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mSurfaceTexture = new SurfaceTexture(mTexId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                frameAvailable(mNatvieId);
            }
        });
        mSurface = new Surface(mSurfaceTexture);
        Log.d(TAG, "getSurfaceForDecode" + Thread.currentThread().getId());
        return mSurface;
    }

    public int getOESTexutreIdForNativeDraw()
    {
        return mTexId;
    }

    public void releasResource()
    {
        Log.d(TAG, "releasResource begin" + Thread.currentThread().getId());
        if(mSurfaceTexture != null)
        {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        // -1 marks that no texture is held, so a repeated release skips glDeleteTextures.
        if(mTexId != -1)
        {
            int tmp[] = new int[]{mTexId};
            GLES20.glDeleteTextures(1, tmp, 0);
            mTexId = -1;
        }
        Log.d(TAG, "releasResource end");
        if(mSurface != null)
        {
            mSurface.release();
        }
        mSurface = null;

    }

    /**
     * Exceptions propagate to the caller; called before getSurfaceForDecode or after
     * releasResource, the null mSurfaceTexture throws NullPointerException.
     */
    public void updateTexImage()
    {
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(tMatrix);
        setTransformMatrix(mNatvieId, tMatrix);
    }


    final native void frameAvailable(long nativeView);
    private native void setTransformMatrix(long nativeId, float[] matrix);
    /**
     * Generates one texture, binds it to the given target, and sets linear filtering with
     * clamp-to-edge wrapping, which external OES textures require.
     */
    private int createTexture(int format) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("glGenTextures");

        GLES20.glBindTexture(format, textures[0]);
        checkGlError("glBindTexture " + textures[0]);

        GLES20.glTexParameterf(format, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(format, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(format, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(format, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");

        return textures[0];
    }


    /**
     * Logs the GL error in hex and returns -1; otherwise returns 0.
     */
    private int checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            String msg = op + ": glError 0x" + java.lang.Integer.toHexString(error);
            Log.e(TAG, msg);
            return -1;
        }
        return 0;
    }
}
