/*
 * Wraps a native array of element objects behind a handle and an ownership flag. Sizing, access
 * and mutation calls all pass that handle to qmeengineJNI, and delete or the finalizer releases
 * the native array once.
 */
package com.qihoo.qmeengine.core;

public class element_array {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected element_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(element_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native array only when this wrapper owns it, then zeroes the handle, so a second
   * call or the later finalizer does nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_element_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public element_array() {
    this(qmeengineJNI.new_element_array__SWIG_0(), true);
  }

  public element_array(long size) {
    this(qmeengineJNI.new_element_array__SWIG_1(size), true);
  }

  public long size() {
    return qmeengineJNI.element_array_size(swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.element_array_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.element_array_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return qmeengineJNI.element_array_isEmpty(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.element_array_clear(swigCPtr, this);
  }

  public void add(element x) {
    qmeengineJNI.element_array_add(swigCPtr, this, element.getCPtr(x), x);
  }

  public element get(int i) {
    long cPtr = qmeengineJNI.element_array_get(swigCPtr, this, i);
    // A zero pointer from the native side becomes null; any other result gets its own element
    // wrapper that owns its handle.
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public void set(int i, element val) {
    qmeengineJNI.element_array_set(swigCPtr, this, i, element.getCPtr(val), val);
  }

}
