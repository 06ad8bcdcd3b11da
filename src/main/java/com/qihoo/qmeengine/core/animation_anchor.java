/*
 * Wraps one native anchor record that holds an int anchor plus combine and value strings. Every
 * accessor passes the stored native pointer and this object to qmeengineJNI. The wrapper frees the
 * native record only when it owns it. Both public constructors own it; wrappers built with
 * ownership false, such as those returned by animation_anchors.at, do not.
 */
package com.qihoo.qmeengine.core;

public class animation_anchor {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected animation_anchor(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(animation_anchor obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Clearing the owner flag before the native delete, and zeroing the pointer afterwards, turns
     * any later call into a no-op, including the one from finalize.
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                qmeengineJNI.delete_animation_anchor(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public animation_anchor() {
        this(qmeengineJNI.new_animation_anchor__SWIG_0(), true);
    }

    public animation_anchor(int anchor, String combine, String value) {
        this(qmeengineJNI.new_animation_anchor__SWIG_1(anchor, combine, value), true);
    }

    public void set_anchor(int anchor) {
        qmeengineJNI.animation_anchor_set_anchor(this.swigCPtr, this, anchor);
    }

    public int anchor() {
        return qmeengineJNI.animation_anchor_anchor(this.swigCPtr, this);
    }

    public void set_combine(String combine) {
        qmeengineJNI.animation_anchor_set_combine(this.swigCPtr, this, combine);
    }

    public String combine() {
        return qmeengineJNI.animation_anchor_combine(this.swigCPtr, this);
    }

    public void set_value(String value) {
        qmeengineJNI.animation_anchor_set_value(this.swigCPtr, this, value);
    }

    public String value() {
        return qmeengineJNI.animation_anchor_value(this.swigCPtr, this);
    }
}
