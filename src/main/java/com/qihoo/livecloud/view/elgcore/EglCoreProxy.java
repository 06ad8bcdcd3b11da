package com.qihoo.livecloud.view.elgcore;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

/**
 * The EGL setup of the player's render thread (EGL14, GLES 2): one display and context (shared
 * with sharedContext when given) and window surfaces for SurfaceTextures. Surfaces are passed
 * around as Object (EGLSurface). Use it on one thread; release() at the end.
 */
public class EglCoreProxy {

    private static final String TAG = "EglCoreProxy";
    /** flags: the surfaces may feed a video encoder (EGL_RECORDABLE_ANDROID). */
    public static final int FLAG_RECORDABLE = 0x01;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCoreProxy(Object sharedContext, int flags) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                (flags & FLAG_RECORDABLE) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE,
                (flags & FLAG_RECORDABLE) != 0 ? 1 : EGL14.EGL_NONE,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            throw new RuntimeException("unable to find an EGL config");
        }
        config = configs[0];
        EGLContext share = sharedContext instanceof EGLContext ? (EGLContext) sharedContext : EGL14.EGL_NO_CONTEXT;
        int[] ctxAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config, share, ctxAttribs, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create EGL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /** Whether this thread has a current EGL context. */
    public static boolean haveEGLContext() {
        EGLContext current = EGL14.eglGetCurrentContext();
        return current != null && !current.equals(EGL14.EGL_NO_CONTEXT);
    }

    /** A window surface drawing into the SurfaceTexture, or null. */
    public Object createWindowSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return null;
        }
        int[] attribs = {EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreateWindowSurface(display, config, surfaceTexture, attribs, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            Log.e(TAG, "eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return null;
        }
        return surface;
    }

    /** A window surface drawing into surface (e.g. a video encoder's input surface), or null. */
    public Object createWindowSurface(Surface surface) {
        if (surface == null) {
            return null;
        }
        int[] attribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, attribs, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e(TAG, "eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return null;
        }
        return eglSurface;
    }

    public boolean isValid(Object surface) {
        return surface instanceof EGLSurface && surface != EGL14.EGL_NO_SURFACE;
    }

    public boolean makeCurrent(Object surface) {
        if (!isValid(surface)) {
            return false;
        }
        EGLSurface s = (EGLSurface) surface;
        return EGL14.eglMakeCurrent(display, s, s, context);
    }

    public void makeNothingCurrent() {
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    }

    /** Shows the frame: 0 on success, else the EGL error. */
    public int swap(Object surface) {
        if (!isValid(surface)) {
            return -1;
        }
        return EGL14.eglSwapBuffers(display, (EGLSurface) surface) ? 0 : EGL14.eglGetError();
    }

    /** The frame's time for an encoder surface (nanoseconds). */
    public void setPresentationTime(Object surface, long nanos) {
        if (isValid(surface)) {
            EGLExt.eglPresentationTimeANDROID(display, (EGLSurface) surface, nanos);
        }
    }

    public int getSurfaceWidth(Object surface) {
        return query(surface, EGL14.EGL_WIDTH);
    }

    public int getSurfaceHeight(Object surface) {
        return query(surface, EGL14.EGL_HEIGHT);
    }

    private int query(Object surface, int what) {
        if (!isValid(surface)) {
            return 0;
        }
        int[] value = new int[1];
        EGL14.eglQuerySurface(display, (EGLSurface) surface, what, value, 0);
        return value[0];
    }

    public void releaseSurface(Object surface) {
        if (isValid(surface)) {
            EGL14.eglDestroySurface(display, (EGLSurface) surface);
        }
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
