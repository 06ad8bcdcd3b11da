/*
 * Holds a native array of layers behind a long pointer and forwards every operation to
 * qmeengineJNI. Layers go in as the handle taken from layer.getCPtr, alongside the wrapper. They
 * come out as fresh layer wrappers built from the returned pointer. Ownership and delete follow
 * the same pattern as the other array wrappers: free only when owned, then zero the handle.
 */
package com.qihoo.qmeengine.core;

public class layer_array {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  // ***** Initial Methods *****
  protected layer_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(layer_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees the native array; a non-owning one just forgets its handle.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_layer_array(this.swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  // ***** Extend Methods *****
  public layer_array() {
    this(qmeengineJNI.new_layer_array__SWIG_0(), true);
  }

  public layer_array(long size) {
    this(qmeengineJNI.new_layer_array__SWIG_1(size), true);
  }

  public long size() {
    return qmeengineJNI.layer_array_size(this.swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.layer_array_capacity(this.swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.layer_array_reserve(this.swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return qmeengineJNI.layer_array_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.layer_array_clear(this.swigCPtr, this);
  }

  public void add(layer x) {
    // A null layer is sent as handle 0 through getCPtr; the wrapper object is passed as well as
    // its handle.
    qmeengineJNI.layer_array_add(this.swigCPtr, this, layer.getCPtr(x), x);
  }

  public layer get(int i) {
    long cPtr = qmeengineJNI.layer_array_get(this.swigCPtr, this, i);
    // Each call builds a new owning wrapper, so two gets on the same index return distinct Java
    // objects; a zero pointer becomes null.
    return (cPtr == 0) ? null : new layer(cPtr, true);
  }

  public void set(int i, layer val) {
    // As with add, a null val becomes handle 0.
    qmeengineJNI.layer_array_set(this.swigCPtr, this, i, layer.getCPtr(val), val);
  }
}
