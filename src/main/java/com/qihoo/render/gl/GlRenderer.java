package com.qihoo.render.gl;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

import com.qihoo.livecloud.view.elgcore.EglCoreProxy;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.render.gl.callback.RenderListener;
import com.qihoo.render.pipeline.FrameRenderer;

/**
 * A render thread with its own GL context (shareable, recordable) for the transcoder. It starts
 * with setFrameRenderer: the context is made current on the frame renderer's output (or on a
 * 1x1 surface when the output's owner draws there itself) and onStart is called. Each
 * requestRender draws a frame (onDrawFrame) and, when the output is the renderer's, shows it with
 * the time onDrawFrame returned. release calls onStop on the thread and ends it.
 */
public class GlRenderer {
    private static final String TAG = "GlRenderer";

    private RenderListener listener;
    private FrameRenderer frameRenderer;
    private HandlerThread thread;
    private Handler handler;
    private EglCoreProxy eglCore;
    private Object surface;
    private SurfaceTexture placeholder;
    private int pendingFrames;

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    /** The output, and the start of the render thread. */
    public synchronized void setFrameRenderer(FrameRenderer renderer) {
        frameRenderer = renderer;
        if (thread != null) {
            return;
        }
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    private void start() {
        try {
            eglCore = new EglCoreProxy(null, EglCoreProxy.FLAG_RECORDABLE);
            if (frameRenderer != null && frameRenderer.drawsToOutput()) {
                surface = eglCore.createWindowSurface(frameRenderer.getOutput());
            } else {
                placeholder = new SurfaceTexture(0);
                placeholder.setDefaultBufferSize(1, 1);
                surface = eglCore.createWindowSurface(placeholder);
            }
            eglCore.makeCurrent(surface);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "no EGL: " + e);
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    /** Draws one frame on the render thread; frameTime goes to onDrawFrame. */
    public synchronized void requestRender(final Object frameTime) {
        if (handler == null) {
            return;
        }
        pendingFrames++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                draw(frameTime);
            }
        });
    }

    private void draw(Object frameTime) {
        synchronized (this) {
            pendingFrames--;
        }
        if (listener == null || eglCore == null) {
            return;
        }
        eglCore.makeCurrent(surface);
        long timeNs = listener.onDrawFrame(frameTime);
        if (frameRenderer != null && frameRenderer.drawsToOutput()) {
            eglCore.makeCurrent(surface);
            eglCore.setPresentationTime(surface, timeNs);
            eglCore.swap(surface);
        }
        boolean idle;
        synchronized (this) {
            idle = pendingFrames == 0;
        }
        if (idle) {
            listener.onIdle();
        }
    }

    /** onStop on the render thread, then the context and the thread end. */
    public synchronized void release() {
        if (handler == null) {
            return;
        }
        final HandlerThread t = thread;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eglCore != null) {
                    eglCore.makeCurrent(surface);
                }
                if (listener != null) {
                    listener.onStop();
                }
                if (eglCore != null) {
                    eglCore.releaseSurface(surface);
                    eglCore.release();
                    eglCore = null;
                }
                if (placeholder != null) {
                    placeholder.release();
                    placeholder = null;
                }
                t.quitSafely();
            }
        });
        handler = null;
        thread = null;
    }
}
