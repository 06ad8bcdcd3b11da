/*
 * Wraps an engine track whose getSize repeats getCropX twice, so with a span of 25 frames
 * isLooping is true and a transition getAudioLevel returns 25 + 25 + 25 = 75.
 */
package com.qihoo.qme.clip;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.qihoo.qme.geometry.RotatedRect;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.track;

public class TrackItem extends EffectItem {
    public TrackItem(engine engine, track holder) {
        super(engine, holder);
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public int[] getSize() {
        return new int[]{ getCropX(), getCropX() };
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public Bitmap getFrameBitmap(int y) {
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
}
