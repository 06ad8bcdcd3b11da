package com.qihoo.livecloud.recorder.hc;

import android.view.Surface;

import com.qihoo.livecloud.view.elgcore.EglCoreProxy;

/**
 * An EGL window surface on a Surface (the video encoder's input), drawn with the EglCoreProxy's
 * context: make it current, draw, set the frame's time, swap to hand the frame to the encoder.
 */
public class HCWindowSurface {
    private final EglCoreProxy eglCore;
    private Surface surface;
    private final boolean releaseSurface;
    private Object eglSurface;

    /** releaseSurface: release also releases the Surface. */
    public HCWindowSurface(EglCoreProxy eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
        if (eglSurface == null) {
            throw new RuntimeException("no EGL surface for the encoder");
        }
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    /** 0 on success, else the EGL error. */
    public int swapBuffers() {
        return eglCore.swap(eglSurface);
    }

    /** The frame's time in nanoseconds. */
    public void setPresentationTime(long nanos) {
        eglCore.setPresentationTime(eglSurface, nanos);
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
