package com.qihoo.render.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

import com.qihoo.recorder.log.Logger2;
import com.qihoo.render.surface.RenderSurface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A TextureView drawn with OpenGL ES 2 on its own GL thread. The RendererCallback is told when
 * the surface exists (onSurfaceCreated, onSurfaceChanged), draws a frame on each requestRender
 * (onDrawFrame) and is told before the surface goes (onSurfaceDestroyed). queueEvent runs work on
 * the GL thread with the context current; work queued before the surface exists runs right after
 * onSurfaceCreated. A frame is shown after onDrawFrame unless the renderer showed it itself
 * through getSurface().swapBuffers().
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLTextureView";

    public interface RendererCallback {
        int onSurfaceCreated(SurfaceTexture surfaceTexture);

        void onSurfaceChanged(int width, int height);

        /** data: a frame's pixels when the caller has them, else null. */
        int onDrawFrame(byte[] data);

        int onSurfaceDestroyed();
    }

    private RendererCallback rendererCallback;
    private HandlerThread glThread;
    private Handler glHandler;
    private RenderSurface renderSurface;
    private boolean renderPending;
    private final List<Runnable> pendingEvents = new ArrayList<>();

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setRendererCallback(RendererCallback callback) {
        rendererCallback = callback;
    }

    /** The view's EGL context and surface; null until the surface exists (GL thread use only). */
    public RenderSurface getEglCore() {
        return renderSurface;
    }

    /** The surface the frames are shown on (same object as getEglCore). */
    public RenderSurface getSurface() {
        return renderSurface;
    }

    public synchronized void queueEvent(final Runnable event) {
        if (glHandler == null || renderSurface == null) {
            pendingEvents.add(event);
            return;
        }
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                if (renderSurface != null) {
                    renderSurface.makeCurrent();
                    event.run();
                }
            }
        });
    }

    /** Draws one frame soon; requests before the frame is drawn are merged. */
    public synchronized void requestRender() {
        if (glHandler == null || renderPending) {
            return;
        }
        renderPending = true;
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        });
    }

    private void drawFrame() {
        synchronized (this) {
            renderPending = false;
        }
        if (renderSurface == null || rendererCallback == null) {
            return;
        }
        renderSurface.makeCurrent();
        renderSurface.beginFrame();
        try {
            rendererCallback.onDrawFrame(null);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "draw failed: " + e);
        }
        if (!renderSurface.isFrameSwapped()) {
            renderSurface.swapBuffers();
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        glThread = new HandlerThread(TAG);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    renderSurface = new RenderSurface(surfaceTexture);
                } catch (RuntimeException e) {
                    Logger2.error(TAG, "no EGL: " + e);
                    return;
                }
                renderSurface.makeCurrent();
                if (rendererCallback != null) {
                    rendererCallback.onSurfaceCreated(surfaceTexture);
                    rendererCallback.onSurfaceChanged(width, height);
                }
                List<Runnable> events;
                synchronized (GLTextureView.this) {
                    events = new ArrayList<>(pendingEvents);
                    pendingEvents.clear();
                }
                for (Runnable event : events) {
                    renderSurface.makeCurrent();
                    event.run();
                }
                requestRender();
            }
        });
    }

    @Override
    public synchronized void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int width, final int height) {
        if (glHandler == null) {
            return;
        }
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                if (renderSurface != null && rendererCallback != null) {
                    renderSurface.makeCurrent();
                    rendererCallback.onSurfaceChanged(width, height);
                }
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        final Handler handler;
        final HandlerThread thread;
        synchronized (this) {
            handler = glHandler;
            thread = glThread;
            glHandler = null;
            glThread = null;
        }
        if (handler != null) {
            final CountDownLatch done = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderSurface != null) {
                        renderSurface.makeCurrent();
                        if (rendererCallback != null) {
                            rendererCallback.onSurfaceDestroyed();
                        }
                        renderSurface.release();
                        renderSurface = null;
                    }
                    done.countDown();
                }
            });
            try {
                done.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread.quitSafely();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
