/*
 * Clip subclass built from a native clip handle, passing 0 and that handle to the parent
 * constructor.
 */
package com.qihoo.qme_glue;

public class VideoClipGlue extends Clip {

    public VideoClipGlue(long clip) {
        super(0, clip);
    }

    public int getFPS() {
        return 25;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
