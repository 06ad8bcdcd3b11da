/*
 * Clip for audio-only objects, which findClip creates for audio beans. It has no picture, so frame
 * bitmaps, preview, bounds and material are null and its size is {0, 0}.
 */
package com.qihoo.qme.clip;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.qihoo.qme.geometry.RotatedRect;
import com.qihoo.qmeengine.core.engine;

public
class FallbackClip extends AudioClipBase {

    public FallbackClip(engine engine, Object item) {
        super(engine, item);
    }

    @Override
    public Bitmap getFrameBitmap(int relFrame) {
        return null;
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public Rect getBounds() {
        return null;
    }

    @Override
    public RotatedRect getMaterial() {
        return null;
    }

    @Override
    public int[] getSize() {
        int[] size = new int[]{0, 0};
        return size;
    }

    /**
     * Final, so no subclass can report itself as locked.
     */
    @Override
    public final boolean isLocked() {
        return false;
    }

}
