package com.qihoo.render.gl.callback;

import java.nio.ByteBuffer;

/** The drawing of a threaded GlRenderer (the transcoder's): called on the render thread. */
public interface RenderListener {

    /** The GL context is current: create textures and the like. */
    long onStart();

    /** A frame was drawn and no other is waiting. */
    void onIdle();

    /** Draws one frame; returns its time in nanoseconds. */
    long onDrawFrame(Object eglCtx);

    /** Pixels of a frame, when a frame renderer reads them back. */
    void onInputBuffer(ByteBuffer byteBuffer);

    /** The renderer is released: free what onStart made. */
    void onStop();
}
