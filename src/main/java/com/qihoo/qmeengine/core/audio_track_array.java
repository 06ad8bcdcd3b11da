/*
 * Wraps a native growable array of media_info.audio_track values with size, capacity, reserve,
 * isEmpty, clear, add, and indexed get and set. Sizes are longs and indexes are ints. Both public
 * constructors own the native array, which delete frees once; finalize also calls delete.
 */
package com.qihoo.qmeengine.core;

public class audio_track_array {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected audio_track_array(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(audio_track_array obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                qmeengineJNI.delete_audio_track_array(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public audio_track_array() {
        this(qmeengineJNI.new_audio_track_array__SWIG_0(), true);
    }

    public audio_track_array(long size) {
        this(qmeengineJNI.new_audio_track_array__SWIG_1(size), true);
    }

    public long size() {
        return qmeengineJNI.audio_track_array_size(this.swigCPtr, this);
    }

    public long capacity() {
        return qmeengineJNI.audio_track_array_capacity(this.swigCPtr, this);
    }

    public void reserve(long n) {
        qmeengineJNI.audio_track_array_reserve(this.swigCPtr, this, n);
    }

    public boolean isEmpty() {
        return qmeengineJNI.audio_track_array_isEmpty(this.swigCPtr, this);
    }

    public void clear() {
        qmeengineJNI.audio_track_array_clear(this.swigCPtr, this);
    }

    /**
     * add and set pass the track's native pointer along with the Java object; getCPtr makes it 0
     * for a null track.
     */
    public void add(media_info.audio_track x) {
        qmeengineJNI.audio_track_array_add(this.swigCPtr, this, media_info.audio_track.getCPtr(x), x);
    }

    /**
     * The returned track is wrapped with ownership false, so deleting it never frees the element
     * held by this array.
     */
    public media_info.audio_track get(int i) {
        return new media_info.audio_track(qmeengineJNI.audio_track_array_get(this.swigCPtr, this, i), false);
    }

    public void set(int i, media_info.audio_track val) {
        qmeengineJNI.audio_track_array_set(this.swigCPtr, this, i, media_info.audio_track.getCPtr(val), val);
    }
}
