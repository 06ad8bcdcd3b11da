package com.media.editor.colorpicker.gather;

/**
 * One stage of the multi-pass chroma-key graph (MultiPassRenderer): it renders into its own
 * framebuffer from the texture of the stage before it. All calls run on the GL thread. Stages set
 * themselves up either in init() or initialize() and free their GL objects in release() or
 * destroy(); the defaults chain the two names so callers may use either.
 */
public abstract class GLNode {
    /** True between set-up and destroy. */
    protected boolean initialized;

    public void init() {
        initialize();
    }

    public void initialize() {
        initialized = true;
    }

    /** Called once per frame before rendering; stages with per-frame state override it. */
    public void update() {
    }

    public abstract void render(int inputTexture);

    /** Called once per frame after rendering; stages that drop per-frame resources override it. */
    public void release() {
    }

    public void destroy() {
        release();
        initialized = false;
    }
}
