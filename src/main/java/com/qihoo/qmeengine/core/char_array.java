/*
 * Wraps a native array of char values with size, capacity, reserve, isEmpty, clear, add, and
 * indexed get and set. Elements cross as plain Java char values, so no per-element wrapper or
 * ownership is involved. Both public constructors own the native array.
 */
package com.qihoo.qmeengine.core;

public class char_array {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected char_array(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(char_array obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Clearing the owner flag before the native delete, and zeroing the pointer afterwards, turns
     * repeat calls, including the one from finalize, into no-ops.
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                qmeengineJNI.delete_char_array(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public char_array() {
        this(qmeengineJNI.new_char_array__SWIG_0(), true);
    }

    /**
     * The count is a long, like size, capacity and reserve, while get and set take int indexes.
     */
    public char_array(long size) {
        this(qmeengineJNI.new_char_array__SWIG_1(size), true);
    }

    public long size() {
        return qmeengineJNI.char_array_size(this.swigCPtr, this);
    }

    public long capacity() {
        return qmeengineJNI.char_array_capacity(this.swigCPtr, this);
    }

    public void reserve(long n) {
        qmeengineJNI.char_array_reserve(this.swigCPtr, this, n);
    }

    public boolean isEmpty() {
        return qmeengineJNI.char_array_isEmpty(this.swigCPtr, this);
    }

    public void clear() {
        qmeengineJNI.char_array_clear(this.swigCPtr, this);
    }

    public void add(char x) {
        qmeengineJNI.char_array_add(this.swigCPtr, this, x);
    }

    public char get(int i) {
        return qmeengineJNI.char_array_get(this.swigCPtr, this, i);
    }

    public void set(int i, char val) {
        qmeengineJNI.char_array_set(this.swigCPtr, this, i, val);
    }
}
