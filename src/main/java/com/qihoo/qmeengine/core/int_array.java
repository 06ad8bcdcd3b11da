/*
 * Wraps a native integer array that is reached through a raw pointer stored as a long. Size,
 * capacity, reserve, isEmpty, clear and element access are forwarded to static qmeengineJNI calls,
 * which receive both the handle and this wrapper. The ownership flag decides whether delete frees
 * the native array. delete can be reached explicitly or from finalize, and after it the handle is
 * zero.
 */
package com.qihoo.qmeengine.core;

public class int_array {
  /**
   * True for instances built by the public constructors; cleared before the native free so that
   * the release happens only once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  // ***** Initial Methods *****
  protected int_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to a zero handle so callers can pass an absent array without a null check.
   */
  protected static long getCPtr(int_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Being synchronized and zeroing the handle means that an explicit delete followed by finalize,
   * or two racing calls, frees the native array at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_int_array(this.swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  // ***** Extend Methods *****
  public int_array() {
    this(qmeengineJNI.new_int_array__SWIG_0(), true);
  }

  /**
   * The size is handed straight to the native constructor; the value is not checked on the Java
   * side.
   */
  public int_array(long size) {
    this(qmeengineJNI.new_int_array__SWIG_1(size), true);
  }

  public long size() {
    return qmeengineJNI.int_array_size(this.swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.int_array_capacity(this.swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.int_array_reserve(this.swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return qmeengineJNI.int_array_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.int_array_clear(this.swigCPtr, this);
  }

  public void add(int x) {
    qmeengineJNI.int_array_add(this.swigCPtr, this, x);
  }

  public int get(int i) {
    return qmeengineJNI.int_array_get(this.swigCPtr, this, i);
  }

  public void set(int i, int val) {
    qmeengineJNI.int_array_set(this.swigCPtr, this, i, val);
  }
}
