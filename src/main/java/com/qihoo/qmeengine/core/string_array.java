/*
 * Wraps a native list of strings with size, capacity and reserve; properties.keys writes into one.
 * Size and capacity are reported as long, but get and set take an int index, so positions above
 * Integer.MAX_VALUE cannot be addressed from Java.
 */
package com.qihoo.qmeengine.core;

public class string_array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected string_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(string_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_string_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public string_array() {
    this(qmeengineJNI.new_string_array__SWIG_0(), true);
  }

  public string_array(long init_size) {
    this(qmeengineJNI.new_string_array__SWIG_1(init_size), true);
  }

  public long size() {
    return qmeengineJNI.string_array_size(swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.string_array_capacity(swigCPtr, this);
  }

  public void reserve(long new_cap) {
    qmeengineJNI.string_array_reserve(swigCPtr, this, new_cap);
  }

  public boolean isEmpty() {
    return qmeengineJNI.string_array_isEmpty(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.string_array_clear(swigCPtr, this);
  }

  /**
   * Each String is handed to native code on the call; this wrapper keeps no Java-side copy.
   */
  public void add(String elem) {
    qmeengineJNI.string_array_add(swigCPtr, this, elem);
  }

  public String get(int index) {
    return qmeengineJNI.string_array_get(swigCPtr, this, index);
  }

  public void set(int index, String val) {
    qmeengineJNI.string_array_set(swigCPtr, this, index, val);
  }

}
