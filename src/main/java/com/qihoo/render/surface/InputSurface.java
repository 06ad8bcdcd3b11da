package com.qihoo.render.surface;

import android.view.Surface;

import com.qihoo.livecloud.view.elgcore.EglCoreProxy;

/**
 * A window surface on a video encoder's input Surface in the EGL context of a RenderSurface (the
 * GL view's), so the view's textures can be drawn into the encoder: makeCurrent, draw, set the
 * frame's time, swapBuffers.
 */
public class InputSurface {
    private final EglCoreProxy eglCore;
    private Object eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /** releaseSurface: release also releases the encoder's Surface. */
    public InputSurface(RenderSurface renderSurface, Surface surface, boolean releaseSurface) {
        this.eglCore = renderSurface.getEglCore();
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
        if (eglSurface == null) {
            throw new RuntimeException("no EGL surface for the encoder input");
        }
    }

    public boolean makeCurrent() {
        return eglCore.makeCurrent(eglSurface);
    }

    /** The frame's time in nanoseconds. */
    public void setPresentationTime(long nanos) {
        eglCore.setPresentationTime(eglSurface, nanos);
    }

    public int swapBuffers() {
        return eglCore.swap(eglSurface);
    }

    public void release() {
        if (eglSurface != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
    }
}
