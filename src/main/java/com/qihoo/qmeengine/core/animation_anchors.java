/*
 * Wraps a native named list of animation_anchor records created from a reference string. Entries
 * can be appended, inserted at an index, removed, read by index, counted and turned back into a
 * string with stringify. The public constructor owns the native list, and delete frees it once;
 * finalize also calls delete.
 */
package com.qihoo.qmeengine.core;

public class animation_anchors {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected animation_anchors(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(animation_anchors obj) {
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
                qmeengineJNI.delete_animation_anchors(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public animation_anchors(String ref) {
        this(qmeengineJNI.new_animation_anchors(ref), true);
    }

    public String name() {
        return qmeengineJNI.animation_anchors_name(this.swigCPtr, this);
    }

    public void build(String ref) {
        qmeengineJNI.animation_anchors_build__SWIG_0(this.swigCPtr, this, ref);
    }

    /**
     * Unlike the one-argument build, which returns nothing, this overload takes an int range from
     * and to and returns a string from the native side.
     */
    public String build(String ref, int from, int to) {
        return qmeengineJNI.animation_anchors_build__SWIG_1(this.swigCPtr, this, ref, from, to);
    }

    public String stringify() {
        return qmeengineJNI.animation_anchors_stringify(this.swigCPtr, this);
    }

    /**
     * Both the anchor's native pointer and the Java object are passed; getCPtr turns a null anchor
     * into pointer 0.
     */
    public int append(animation_anchor anchor) {
        return qmeengineJNI.animation_anchors_append(this.swigCPtr, this, animation_anchor.getCPtr(anchor), anchor);
    }

    public int insert(int i, animation_anchor anchor) {
        return qmeengineJNI.animation_anchors_insert(this.swigCPtr, this, i, animation_anchor.getCPtr(anchor), anchor);
    }

    public void remove(int i) {
        qmeengineJNI.animation_anchors_remove(this.swigCPtr, this, i);
    }

    public void clear() {
        qmeengineJNI.animation_anchors_clear(this.swigCPtr, this);
    }

    /**
     * The returned wrapper has ownership false, so its delete only zeroes its own pointer and
     * never frees the entry held by this list.
     */
    public animation_anchor at(int i) {
        return new animation_anchor(qmeengineJNI.animation_anchors_at(this.swigCPtr, this, i), false);
    }

    public int count() {
        return qmeengineJNI.animation_anchors_count(this.swigCPtr, this);
    }

    public boolean empty() {
        return qmeengineJNI.animation_anchors_empty(this.swigCPtr, this);
    }
}
