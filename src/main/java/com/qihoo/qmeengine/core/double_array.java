/*
 * Gives Java access to a native array of doubles: size, capacity, reserve, clear and indexed
 * access all run in native code, while Java keeps only the handle and an ownership flag. Unlike
 * clip_array, elements are primitives, so nothing is wrapped on the way in or out.
 */
package com.qihoo.qmeengine.core;

public class double_array  {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected double_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(double_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_double_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double_array() {
    this(qmeengineJNI.new_double_array__SWIG_0(), true);
  }

  public double_array(long n) {
    this(qmeengineJNI.new_double_array__SWIG_1(n), true);
  }

  public long size() {
    return qmeengineJNI.double_array_size(swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.double_array_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.double_array_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return qmeengineJNI.double_array_isEmpty(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.double_array_clear(swigCPtr, this);
  }

  /**
   * x is a primitive passed by value, so later changes to the caller's variable do not reach the
   * stored entry.
   */
  public void add(double x) {
    qmeengineJNI.double_array_add(swigCPtr, this, x);
  }

  /**
   * Returns a primitive, so unlike clip_array.get there is no wrapper and no null case.
   */
  public double get(int i) {
    return qmeengineJNI.double_array_get(swigCPtr, this, i);
  }

  public void set(int i, double val) {
    qmeengineJNI.double_array_set(swigCPtr, this, i, val);
  }

}
