/*
 * Logs any pending OpenGL ES error with a caller-chosen tag, so the log shows which call site saw
 * it; checkGlError and checkGlErrorCode only build that tag.
 */
package com.media.editor.colorpicker.gather;

import android.opengl.GLES20;
import android.util.Log;

public class GlErrorChecker {
    static void checkGlError() {
        checkGlErrorTag("100");
    }

    static void checkGlErrorCode(int code) {
        checkGlErrorTag(code + "");
    }

    static void checkGlErrorTag(String tag) {
        int err = GLES20.glGetError();
        if (err > 0) {
            Log.e("kestrel", "code " + tag + " kestrel gl error = " + err);
        }
    }
}
