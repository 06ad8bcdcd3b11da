package com.qihoo.render.pipeline.callback;

import java.nio.ByteBuffer;

/** What a GlRenderer asks of its owner (StandardRecorder): the drawing of each frame. */
public interface RenderListener {

    /** Draws the frame into the current surface; returns its time in nanoseconds. */
    long drawFrame(Object frameTime);

    /** The pixels of a drawn frame, when a frame renderer reads them back. */
    void onFrameBuffer(ByteBuffer data);

    /** Added to every frame time (ns). */
    long getPresentationOffset();

    /** The output surfaces are ready. */
    void onEncoderStart();

    /** The output surfaces were released. */
    void onEncoderStop();
}
