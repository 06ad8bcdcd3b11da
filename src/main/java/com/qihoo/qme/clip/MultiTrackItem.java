/*
 * Wraps an engine multitrack, answering getLayer with its child count and getClipAt with a fresh
 * TrackItem around the child at that index, so repeated calls never return the same wrapper
 * object.
 */
package com.qihoo.qme.clip;

import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.track;

public class MultiTrackItem extends EffectItem {
    public MultiTrackItem(engine engine, multitrack holder) {
        super(engine, holder);
    }

    @Override
    public Clip2 getClipAt(int index) {
        return getTrackAt(index);
    }

    public boolean isEmpty() {
        return (getAttached(multitrack.class).empty());
    }

    @Override
    public int getLayer() {
        return  getAttached(multitrack.class).count();
    }

    public TrackItem getTrackAt(int idx) {
        track t = track.dyn_cast(getAttached(multitrack.class).at(idx));
        return new TrackItem(getEngine(), t);
    }
}
