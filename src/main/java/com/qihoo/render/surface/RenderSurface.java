package com.qihoo.render.surface;

import android.graphics.SurfaceTexture;

import com.qihoo.livecloud.view.elgcore.EglCoreProxy;

/**
 * The EGL context and window surface a GL view draws into (GLTextureView). Its context is made
 * recordable, so the recorder can hand frames drawn with it to a video encoder. Use it on the
 * view's GL thread only.
 */
public class RenderSurface {
    private final EglCoreProxy eglCore;
    private Object eglSurface;
    private boolean swapped;

    public RenderSurface(SurfaceTexture surfaceTexture) {
        eglCore = new EglCoreProxy(null, EglCoreProxy.FLAG_RECORDABLE);
        eglSurface = eglCore.createWindowSurface(surfaceTexture);
        if (eglSurface == null) {
            eglCore.release();
            throw new RuntimeException("no EGL surface for the view");
        }
    }

    public EglCoreProxy getEglCore() {
        return eglCore;
    }

    public boolean makeCurrent() {
        return eglCore.makeCurrent(eglSurface);
    }

    /** Shows the frame (made current first, since an encoder surface may be current). */
    public int swapBuffers() {
        makeCurrent();
        swapped = true;
        return eglCore.swap(eglSurface);
    }

    /** Starts a frame: nothing swapped yet. */
    public void beginFrame() {
        swapped = false;
    }

    /** Whether the frame was shown already (by the renderer itself). */
    public boolean isFrameSwapped() {
        return swapped;
    }

    public int getWidth() {
        return eglCore.getSurfaceWidth(eglSurface);
    }

    public int getHeight() {
        return eglCore.getSurfaceHeight(eglSurface);
    }

    public void release() {
        if (eglSurface != null) {
            eglCore.makeNothingCurrent();
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
        eglCore.release();
    }
}
