package com.qihoo.render.pipeline;

import android.opengl.EGL14;
import android.opengl.GLES20;

import com.qihoo.livecloud.view.elgcore.EglCoreProxy;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.render.pipeline.callback.RenderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each requested frame into its outputs (FrameRenderer surfaces) on the calling GL thread,
 * in a context shared with the caller's current one, so the caller's textures can be drawn: for
 * every output the listener draws the frame, the frame's time is set, the surface is swapped.
 * The outputs are set up at the first request.
 */
public class GlRenderer {
    private static final String TAG = "GlRenderer";

    private RenderListener listener;
    private final List<FrameRenderer> frameRenderers = new ArrayList<>();
    private final List<Object> surfaces = new ArrayList<>();
    private EglCoreProxy eglCore;
    private boolean released;

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }

    public void addFrameRenderer(FrameRenderer renderer) {
        frameRenderers.add(renderer);
    }

    /** Draws one frame into every output; frameTime goes to the listener. */
    public void requestRender(Object frameTime) {
        if (released || listener == null) {
            return;
        }
        if (eglCore == null && !setup()) {
            return;
        }
        for (int i = 0; i < frameRenderers.size(); i++) {
            Object surface = surfaces.get(i);
            if (surface == null) {
                continue;
            }
            FrameRenderer renderer = frameRenderers.get(i);
            eglCore.makeCurrent(surface);
            GLES20.glViewport(0, 0, renderer.getWidth(), renderer.getHeight());
            long timeNs = listener.drawFrame(frameTime) + listener.getPresentationOffset();
            eglCore.setPresentationTime(surface, timeNs);
            eglCore.swap(surface);
        }
    }

    private boolean setup() {
        try {
            eglCore = new EglCoreProxy(EGL14.eglGetCurrentContext(), EglCoreProxy.FLAG_RECORDABLE);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "no EGL: " + e);
            eglCore = null;
            return false;
        }
        for (FrameRenderer renderer : frameRenderers) {
            surfaces.add(renderer.drawsToOutput() ? eglCore.createWindowSurface(renderer.getOutput()) : null);
        }
        listener.onEncoderStart();
        return true;
    }

    public void release() {
        released = true;
        if (eglCore != null) {
            for (Object surface : surfaces) {
                if (surface != null) {
                    eglCore.releaseSurface(surface);
                }
            }
            surfaces.clear();
            eglCore.release();
            eglCore = null;
            if (listener != null) {
                listener.onEncoderStop();
            }
        }
    }
}
