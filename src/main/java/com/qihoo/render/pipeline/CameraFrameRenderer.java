package com.qihoo.render.pipeline;

import android.view.Surface;

/**
 * The output of camera (or decoded) frames into an encoder's input surface. encoderDraws: the
 * encoder renders into that surface itself (its own EGL surface), so the GlRenderer leaves it.
 */
public class CameraFrameRenderer extends FrameRenderer {
    private final boolean encoderDraws;

    public CameraFrameRenderer(Surface output, boolean encoderDraws, int width, int height) {
        super(output, width, height);
        this.encoderDraws = encoderDraws;
    }

    @Override
    public boolean drawsToOutput() {
        return !encoderDraws && super.drawsToOutput();
    }
}
