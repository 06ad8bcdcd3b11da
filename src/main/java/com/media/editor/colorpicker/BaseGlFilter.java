package com.media.editor.colorpicker;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Base of the colour-pick GL filters: set up on the GL thread with init, drawn with draw, freed
 * with release; the checks log the GL error left by the previous calls, tagged so the failing
 * step can be found.
 */
public abstract class BaseGlFilter {
    private static final String TAG = "BaseGlFilter";

    public abstract void init();

    public abstract void draw();

    public abstract void release();

    /** Frees the filter for good (the renderer is done with it); same as release. */
    public void destroy() {
        release();
    }

    protected void checkGlError() {
        checkGlErrorWithTag(0);
    }

    protected void checkGlErrorWithTag(int tag) {
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "gl error " + err + " at " + tag + " in " + getClass().getSimpleName());
        }
    }
}
