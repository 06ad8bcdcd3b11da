/*
 * Wraps a native pair of ints, cx and cy, that live only in native memory. Each getter and setter
 * crosses JNI, so nothing is cached on the Java side.
 */
package com.qihoo.qmeengine.core;

public class dimension  {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected dimension(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(dimension obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Owned memory is freed once, then the handle is zeroed so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_dimension(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public dimension() {
    this(qmeengineJNI.new_dimension__SWIG_0(), true);
  }

  public dimension(int cx_, int cy_) {
    // Both values go straight to the native constructor with no range check in Java.
    this(qmeengineJNI.new_dimension__SWIG_1(cx_, cy_), true);
  }

  public void setCx(int value) {
    qmeengineJNI.dimension_cx_set(swigCPtr, this, value);
  }

  public int getCx() {
    return qmeengineJNI.dimension_cx_get(swigCPtr, this);
  }

  public void setCy(int value) {
    qmeengineJNI.dimension_cy_set(swigCPtr, this, value);
  }

  public int getCy() {
    return qmeengineJNI.dimension_cy_get(swigCPtr, this);
  }

}
