/*
 * Gives Java access to a native array of clips: size, capacity, reserve, clear and element access
 * all run in native code, and Java keeps only the handle and an ownership flag. Clips go in by
 * their clip-level handle and come out as new owning clip wrappers.
 */
package com.qihoo.qmeengine.core;

public class clip_array  {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected clip_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(clip_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_clip_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public clip_array() {
    this(qmeengineJNI.new_clip_array__SWIG_0(), true);
  }

  public clip_array(long n) {
    this(qmeengineJNI.new_clip_array__SWIG_1(n), true);
  }

  /**
   * Sizes are long here while get and set take int indices, so positions past Integer.MAX_VALUE
   * cannot be addressed.
   */
  public long size() {
    return qmeengineJNI.clip_array_size(swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.clip_array_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.clip_array_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return qmeengineJNI.clip_array_isEmpty(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.clip_array_clear(swigCPtr, this);
  }

  public void add(clip x) {
    qmeengineJNI.clip_array_add(swigCPtr, this, clip.getCPtr(x), x);
  }

  public clip get(int i) {
    long cPtr = qmeengineJNI.clip_array_get(swigCPtr, this, i);
    // Every get builds a fresh owning wrapper, so two calls for the same index return distinct
    // Java objects; a 0 handle gives null.
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public void set(int i, clip val) {
    qmeengineJNI.clip_array_set(swigCPtr, this, i, clip.getCPtr(val), val);
  }

}
