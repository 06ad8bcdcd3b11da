/*
 * Wraps a native clip handle and forwards its properties, timing, transition and loop settings to
 * static native methods. It also caches Filter wrappers in insertion order, keyed by the integer
 * parsed from each filter's id and guarded by one lock. Because of this cache, repeated lookups of
 * an id return the same Filter object. Removing filters resets the cached wrappers to a zero
 * pointer before dropping them. delete and finalize release the native clip once, while reset only
 * forgets the handle.
 */
package com.qihoo.qme_glue;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Clip {
    private static final String TAG = "GLUE_CLIP";
    private long mNativeClip;
    /**
     * One of the ClipType codes; isVideo, isAudio and isTransition compare against the same
     * numbers.
     */
    private int mType;
    /**
     * Reentrant because findFilterById calls addFilterToCache, which locks again while the lock is
     * already held.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Ids must parse as int, or Integer.parseInt throws NumberFormatException out of the lookup
     * methods.
     */
    private Map<Long, Filter> filters = new LinkedHashMap<>();

    protected Clip(int type) {
        this.mType = type;
        this.mNativeClip = nativeInit(type);
    }

    /**
     * Adopts an existing native clip; delete and finalize will release it.
     */
    protected Clip(int type, long nativeClip) {
        this.mType = type;
        this.mNativeClip = nativeClip;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Synchronized, and it zeroes the handle, so the native clip is released at most once across
     * delete and finalize.
     */
    public synchronized void delete() {
        if (this.mNativeClip != 0L) {
            this.nativeFinalize(this.mNativeClip);
            this.mNativeClip = 0L;
        }
    }

    public void reset() {
        // Forgets the handle without releasing it, so delete and finalize become no-ops and
        // createFilter returns null.
        this.mNativeClip = 0L;
    }

    public long getNativeClip() {
        return this.mNativeClip;
    }

    boolean isVideo() {
        return this.mType == 0;
    }

    boolean isAudio() {
        return this.mType == 1;
    }

    boolean isTransition() {
        return this.mType == 2;
    }

    public String getUri() {
        return nativeGetUri(this.mNativeClip);
    }

    public void setUri(String uri) {
        nativeSetUri(this.mNativeClip, uri);
    }

    public String getId() {
        return nativeGetId(this.mNativeClip);
    }

    public int getIn() {
        return nativeGetIn(this.mNativeClip);
    }

    public int getOut() {
        return nativeGetOut(this.mNativeClip);
    }

    public void setInAndOut(int in, int out, boolean adjust) {
        // The out argument is exclusive, and the native side gets the last included position,
        // never below in. For example, in 10 and out 20 send 19, and in 10 and out 10 send 10.
        int outPoint = out - 1;
        outPoint = outPoint < in ? in : outPoint;
        nativeSetInAndOut(this.mNativeClip, in, outPoint, adjust);
    }

    public double getSpeed() {
        return nativeGetSpeed(this.mNativeClip);
    }

    public void setSpeed(double speed, boolean adjust) {
        nativeSetSpeed(this.mNativeClip, speed, adjust);
    }

    public void update() {
        nativeUpdate(this.mNativeClip);
    }

    /**
     * Wraps only positive pointers. A filter with an empty id is returned but not cached, and an
     * existing entry with the same id is replaced.
     */
    private Filter addFilterToCache(long native_filter) {
        Filter filter = null;
        if (native_filter > 0L) {
            filter = new Filter(native_filter);
            if (!filter.getId().isEmpty()) {
                try {
                    this.lock.lock();
                    this.filters.put((long)Integer.parseInt(filter.getId()), filter);
                    Log.d("GLUE_CLIP", String.format("LK-DEBUG: addfilter %s", filter.getId()));
                } finally {
                    this.lock.unlock();
                }
            }
        }

        return filter;
    }

    public Filter findFilter(String key) {
        long native_filter = nativeFindFilter(this.mNativeClip, key);
        Filter filter = null;
        // Looks the filter up natively by key. When the id is already cached, the cached instance
        // is returned instead of the new wrapper, so callers share one object per id.
        if (native_filter > 0L) {
            filter = new Filter(native_filter);
            if (!filter.getId().isEmpty()) {
                try {
                    this.lock.lock();
                    if (!this.filters.containsKey((long)Integer.parseInt(filter.getId()))) {
                        this.filters.put((long)Integer.parseInt(filter.getId()), filter);
                    }

                    filter = this.filters.get((long)Integer.parseInt(filter.getId()));
                } finally {
                    this.lock.unlock();
                }
            }
        }

        return filter;
    }

    /**
     * The int serves both as the cache key, compared with parsed filter ids, and as the argument
     * of the native lookup used on a cache miss.
     */
    public Filter findFilterById(int index) {
        Filter filter;
        try {
            this.lock.lock();
            filter = this.filters.get((long)index);
            if (filter == null) {
                long native_filter = nativeFindFilterById(this.mNativeClip, index);
                filter = this.addFilterToCache(native_filter);
            }
        } finally {
            this.lock.unlock();
        }

        return filter;
    }

    public void addTransition(Transition cTransition) {
    }

    /**
     * Returns null when the handle is zero, as after delete or reset, or when the native call
     * yields no positive pointer.
     */
    public Filter createFilter(String filterName) {
        long native_filter = 0L;
        if (this.mNativeClip != 0L) {
            native_filter = nativeCreateFilter(this.mNativeClip, filterName);
            return this.addFilterToCache(native_filter);
        } else {
            return null;
        }
    }

    /**
     * Attaches only the filter's native pointer; the wrapper is not added to the cache, so
     * findFilterById builds a new wrapper on its first lookup.
     */
    public void addFilter(Filter cFilter) {
        nativeAddfilter(this.mNativeClip, cFilter.getNativePtr());
    }

    public void removeFilter(int index) {
        try {
            this.lock.lock();
            // Only cached ids are removed; an id never looked up or created here is ignored,
            // including on the native side.
            if (this.filters.containsKey((long)index)) {
                Filter filter = this.filters.get((long)index);
                if (filter != null) {
                    // Resetting first leaves the wrapper with a zero pointer, so its delete or
                    // finalize will not release the removed native filter.
                    filter.reset();
                }

                nativeRemoveFilter(this.mNativeClip, index);
                this.filters.remove((long)index);
                Log.d("GLUE_CLIP", String.format("LK-DEBUG: removeFilter %d", index));
            }
        } finally {
            this.lock.unlock();
        }

    }

    public void removeFilters() {
        // Native removal happens before the lock is taken; the cached wrappers are then reset and
        // the cache emptied.
        nativeRemoveFilters(this.mNativeClip);
        try {
            this.lock.lock();
            for (Map.Entry<Long, Filter> set : this.filters.entrySet()) {
                set.getValue().reset();
            }

            this.filters.clear();
        } finally {
            this.lock.unlock();
        }

    }

    public int getFilterCount() {
        return 0;
    }

    public int getPlaylistPosition() {
        return nativeGetPlaylistPosition(this.mNativeClip);
    }

    public void setPlaylistPosition(int position, boolean positionRelativetoClip) {
        nativeSetPlaylistPosition(this.mNativeClip, position, positionRelativetoClip);
    }

    public int getLength() {
        return nativeGetLength(this.mNativeClip);
    }

    public int getDuration() {
        return nativeGetDuration(this.mNativeClip);
    }

    public int getPlayLength() {
        return nativeGetPlayLength(this.mNativeClip);
    }

    public int getPlayDuration() {
        return nativeGetPlayDuration(this.mNativeClip);
    }

    public int getIndex() {
        return nativeGetIndex(this.mNativeClip);
    }

    public void setTransitionType(int type) {
        nativeSetTransitionType(this.mNativeClip, type);
    }

    public void setTransitionFrames(int frames) {
        nativeSetTransitionFrames(this.mNativeClip, frames);
    }

    public void setLoopMode(boolean enable, boolean looped, double looplength) {
        nativeSetLoopMode(this.mNativeClip, enable, looped, looplength);
    }

    public int getAudioIndex() {
        return nativeGetAudioIndex(this.mNativeClip);
    }

    private static native long nativeInit(int type);

    private native void nativeFinalize(long clip);

    private static native String nativeGetUri(long clip);

    private static native void nativeSetUri(long clip, String uri);

    private static native String nativeGetId(long clip);

    private static native int nativeGetIn(long clip);

    private static native int nativeGetOut(long clip);

    private static native void nativeSetInAndOut(long clip, int in, int out, boolean adjust);

    private static native double nativeGetSpeed(long clip);

    private static native void nativeSetSpeed(long clip, double speed, boolean adjust);

    private static native void nativeUpdate(long clip);

    private static native long nativeCreateFilter(long clip, String filterName);

    private static native long nativeAddfilter(long clip, long filter);

    private static native long nativeRemoveFilters(long clip);

    private static native long nativeRemoveFilter(long clip, int index);

    private static native long nativeFindFilter(long clip, String key);

    private static native long nativeFindFilterById(long clip, int index);

    private static native int nativeGetPlaylistPosition(long clip);

    private static native void nativeSetPlaylistPosition(long clip, int position, boolean positionRelativetoClip);

    private static native int nativeGetLength(long clip);

    private static native int nativeGetDuration(long clip);

    private static native int nativeGetPlayLength(long clip);

    private static native int nativeGetPlayDuration(long clip);

    private static native int nativeGetIndex(long clip);

    private static native void nativeSetTransitionType(long clip, int type);

    private static native void nativeSetTransitionFrames(long clip, int frames);

    private static native void nativeSetLoopMode(long clip, boolean enable, boolean looped, double looplength);

    private static native int nativeGetAudioIndex(long clip);
}
