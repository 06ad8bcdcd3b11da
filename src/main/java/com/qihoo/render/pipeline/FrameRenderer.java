package com.qihoo.render.pipeline;

import android.view.Surface;

import com.qihoo.render.effect.PreviewRenderer;

/** One output of a GlRenderer: a Surface (e.g. an encoder's input) of a size. */
public class FrameRenderer {
    protected final Surface output;
    protected final int width;
    protected final int height;
    private PreviewRenderer effect;

    public FrameRenderer(Surface output, int width, int height) {
        this.output = output;
        this.width = width;
        this.height = height;
    }

    /** A filter for this output's frames; null for none. */
    public void setEffect(PreviewRenderer effect) {
        this.effect = effect;
    }

    public PreviewRenderer getEffect() {
        return effect;
    }

    /** Whether the GlRenderer draws into output (false: its owner draws there itself). */
    public boolean drawsToOutput() {
        return output != null;
    }

    public Surface getOutput() {
        return output;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
