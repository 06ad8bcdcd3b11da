/*
 * Creates an external OES texture in the current GL context and wraps it in a SurfaceTexture and a
 * Surface that a decoder can write into. Each arriving frame notifies native code through
 * frameAvailable with mNatvieId. updateTexImage latches the newest frame and pushes its transform
 * matrix to native code. getSurfaceForDecode must run on a thread with a current GL context before
 * updateTexImage, and releasResource frees the texture, SurfaceTexture and Surface.
 */
package com.qihoo.qme_glue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

public class SurfaceHelper {
    private String TAG = "SurfaceHelper";
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private int mTexId = -1;
    float[] tMatrix =new float[16];
    /**
     * Native peer id passed back on every native call; it is not assigned anywhere in this class.
     */
    long mNatvieId;

    public Surface getSurfaceForDecode()
    {
        // Resources are created lazily once; repeat calls return the same Surface until
        // releasResource clears it.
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

        // -1 is the no-texture sentinel, so a second release does not delete the texture again.
        if(mTexId != -1)
        {
            int tmp[] = new int[]{mTexId};
            GLES20.glDeleteTextures(1, tmp, 0);
            mTexId = -1;
        }
        if(mSurface != null)
        {
            mSurface.release();
        }
        Log.d(TAG, "releasResource end");
        mSurface = null;

    }

    public void updateTexImage()
    {
        // Any exception, such as a null mSurfaceTexture after release or a missing GL context, is
        // swallowed and the frame is skipped.
        try {
            mSurfaceTexture.updateTexImage();
            // Fills the shared 16-float array with the 4x4 texture transform for the latched
            // frame.
            mSurfaceTexture.getTransformMatrix(tMatrix);
            setTransformMatrix(mNatvieId, tMatrix);
        }catch (Exception e)
        {

        }
    }


    final native void frameAvailable(long nativeView);
    private native void setTransformMatrix(long nativeId, float[] matrix);
    /**
     * External OES textures accept only clamp-to-edge wrapping, which is why both axes use it.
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
     * Returns -1 on a GL error and 0 otherwise; callers here ignore the result, so errors are only
     * logged.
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
